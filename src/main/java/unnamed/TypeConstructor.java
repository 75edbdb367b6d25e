/*
 * Gson ObjectConstructor that builds an instance of the stored type by delegating to
 * ConstructorConstructor. Kind 0 calls d, and every other kind calls b. Each construct() call
 * delegates again, and the result is returned unchanged.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class TypeConstructor implements ObjectConstructor {
    public final byte kind;
    public final Type type;

    public TypeConstructor(Type type, byte kind) {
        super();
        this.kind = kind;
        this.type = type;
    }

    @Override
    public final Object construct() {
        byte kindByte = kind;
        Type type = this.type;
        switch (kindByte) {
            case 0: {
                Object result = ConstructorConstructor.d(type);
                return result;
            }

            default: {
                Object result = ConstructorConstructor.b(type);
                return result;
            }
        }
    }
}
