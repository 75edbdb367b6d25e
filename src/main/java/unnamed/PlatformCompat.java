/*
 * A Platform variant whose byte flag picks the behaviour for each method. For every flag,
 * default-method checks and calls go through Method.isDefault and Converters.invokeDefaultMethod.
 * Only flag 1 lets describeParameter use reflected parameter names.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

public final class PlatformCompat extends Platform {

    public final byte $flag;

    public PlatformCompat(byte b) {
        super((byte) 24);
        this.$flag = b;
    }

    @Override // unnamed.Platform
    public final Object invokeDefault(Method method, Class cls, Object obj, Object[] objArr) throws Throwable {
        switch ($flag) {
            case 0:
                return Converters.invokeDefaultMethod(method, cls, obj, objArr);
            default:
                return Converters.invokeDefaultMethod(method, cls, obj, objArr);
        }
    }

    @Override // unnamed.Platform
    public final boolean isDefaultMethod(Method method) {
        switch ($flag) {
            case 0:
                return method.isDefault();
            default:
                return method.isDefault();
        }
    }

    @Override // unnamed.Platform
    public String describeParameter(Method method, int i) {
        switch ($flag) {
            case 1:
                // Flag 1 names the parameter through reflection when the class file records
                // parameter names, e.g. parameter 'id'; otherwise, and for every other flag, the
                // superclass description is used. The index must lie within the method's parameter
                // count.
                Parameter[] parameters = method.getParameters();
                Parameter parameter = parameters[i];
                if (parameter.isNamePresent()) {
                    return "parameter '" + parameter.getName() + "'";
                }
                return super.describeParameter(method, i);
            default:
                return super.describeParameter(method, i);
        }
    }
}
