/*
 * Lets a class loader act as a map key without keeping it alive. Equality compares the loaders the
 * weak references reach now, and the hash is the identity hash taken at construction.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class ClassLoaderKey {
	public final int loaderHash;
    public final WeakReference loaderRef;

    public ClassLoaderKey(ClassLoader loader) {
	    loaderRef = new WeakReference(loader);
	    loaderHash = System.identityHashCode(loader);
    }

    @Override
    public final boolean equals(Object other) {
	    boolean result;
	    // Keys whose loaders have both been collected compare equal, because both references then
	    // return null.
	    if (other instanceof ClassLoaderKey && this.loaderRef.get() == ((ClassLoaderKey) other).loaderRef.get()) {
		    result = true;
        } else {
		    result = false;
	    }

	    return result;
    }

    @Override
    public final int hashCode() {
	    return loaderHash;
    }

    @Override
    public final String toString() {
	    ClassLoader loader = (ClassLoader)loaderRef.get();
	    String name;
	    if (loader != null) {
		    name = loader.toString();
		    if (name != null) {
			    return name;
		    }
	    }

	    name = "<null>";
	    return name;
    }
}
