package unnamed;

import java.lang.reflect.Constructor;

/**
 * JVM signature of a constructor, in the form {@code <init>(...)V}.
 */
public final class ConstructorSignature extends Intrinsics2 {
	public final Constructor constructor;

	public ConstructorSignature(Constructor constructor) {
		this.constructor = constructor;
	}

	@Override
	public final String describe() {
		Class[] parameterTypes = this.constructor.getParameterTypes();
		// Each parameter type is mapped to its JVM descriptor and joined with no separator, so
		// (int, String) gives <init>(ILjava/lang/String;)V.
		return ArrayJoin.joinToString(parameterTypes, "", "<init>(", ")V", ClassDescriptorMapper.INSTANCE, 24);
	}
}
