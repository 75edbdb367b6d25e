/*
 * Invokes a reflected constructor for a caller and lays out the final argument array according to
 * a mode byte. The constructor gives the superclass a parameter-type list trimmed by the same
 * mode. call runs checkArguments on the caller's arguments, then adds the stored receiver and, in
 * mode 0, a trailing null around them.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

public final class ConstructorReference extends MemberCaller implements BoundCallable {

  /**
   * Read by both parameterTypes and call; only 0 and 1 have their own branches, and every other
   * value takes the default branch.
   */
  public final byte mode;
  public final Object receiver;

  public ConstructorReference(final Constructor<?> constructor, final Object receiver, final byte mode) {
    super(constructor, constructor.getDeclaringClass(), null, parameterTypes(constructor, mode));
    this.mode = mode;
    this.receiver = receiver;
  }

  /**
   * Mode 1 keeps all generic parameter types; otherwise two or fewer yield an empty array, and
   * longer lists are cut with ArrayHelpers.copyOfRange(1, length - 1), so four types request
   * indices 1 to 3.
   */
  private static Type[] parameterTypes(final Constructor<?> constructor, final byte mode) {
    var genericParameterTypes = constructor.getGenericParameterTypes();
    // getClass() makes a null array fail here with NullPointerException.
    genericParameterTypes.getClass();
    return mode == 1 ? genericParameterTypes :
            genericParameterTypes.length <= 2 ? new Type[0] :
                    (Type[]) ArrayHelpers.copyOfRange(genericParameterTypes, 1, genericParameterTypes.length - 1);
  }

  @Override
  public final Object call(final Object[] args) throws IllegalAccessException, InstantiationException, InvocationTargetException {
    switch (this.mode) {
      case 0 -> {
        args.getClass();
        checkArguments(args);
        var constructor = (Constructor<?>) this.member;
        // With two arguments this yields four values: the receiver, both arguments, then null.
        var builder = new PathBuilder(3);
        builder.add(this.receiver);
        builder.addAll(args);
        builder.add(null);
        var objArr = builder.elements.toArray(new Object[0]);
        return constructor.newInstance(objArr);
      }

      // Mode 1 exposes every parameter, so the caller's arguments are passed as they are.
      case 1 -> {
        args.getClass();
        checkArguments(args);
        var constructor = (Constructor<?>) this.member;
        return constructor.newInstance(args);
      }

      // Every other mode passes the receiver and then the arguments, with no trailing null.
      default -> {
        args.getClass();
        checkArguments(args);
        var constructor = (Constructor<?>) this.member;
        var builder = new PathBuilder(2);
        builder.add(this.receiver);
        builder.addAll(args);
        var objArr = builder.elements.toArray(new Object[0]);
        return constructor.newInstance(objArr);
      }
    }
  }
}
