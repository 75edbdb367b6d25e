/*
 * Holds an Unsafe instance and a mode byte for subclasses that read and write primitive values at
 * raw offsets inside objects. isUnsafeAvailable probes the instance by reflection for the offset,
 * array-layout and get/put methods before callers depend on it. The mode only chooses which logger
 * records a failed probe. The abstract accessors leave the actual memory access to subclasses.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class MemoryAccessor {
    /**
     * Chooses the logger used by isUnsafeAvailable: 0 selects UnsafeLogger and every other value
     * selects UnsafeFallbackLogger, while the probed methods are identical in both branches.
     */
    public final byte mode;
    /**
     * May be null, in which case isUnsafeAvailable returns false without logging anything.
     */
    public final Unsafe memoryblock;

    public MemoryAccessor(Unsafe unsafe, byte mode) {
        this.mode = mode;
        this.memoryblock = unsafe;
    }

    // Checks that the Unsafe instance exposes every method needed for raw field and array access.
    public boolean isUnsafeAvailable() {
        byte mode = this.mode;
        Class intType = int.class;
        Class longType = long.class;
        Unsafe unsafe = this.memoryblock;
        switch (mode) {
            case 0:
                if (unsafe != null) {
                    try {
                        Class<?> unsafeClass = unsafe.getClass();
                        // Each getMethod call throws NoSuchMethodException when that exact public
                        // signature is absent, which jumps to the catch and skips the remaining
                        // lookups.
                        unsafeClass.getMethod("objectFieldOffset", Field.class);
                        unsafeClass.getMethod("arrayBaseOffset", Class.class);
                        unsafeClass.getMethod("arrayIndexScale", Class.class);
                        unsafeClass.getMethod("getInt", Object.class, longType);
                        unsafeClass.getMethod("putInt", Object.class, longType, intType);
                        unsafeClass.getMethod("getLong", Object.class, longType);
                        unsafeClass.getMethod("putLong", Object.class, longType, longType);
                        unsafeClass.getMethod("getObject", Object.class, longType);
                        unsafeClass.getMethod("putObject", Object.class, longType, Object.class);
                        // Reached only when all nine lookups succeed.
                        return true;
                    } catch (Throwable e) {
                        // Because Throwable is caught, a failed lookup of any kind is logged and
                        // the method then falls through to return false.
                        UnsafeLogger.log(e);
                    }
                }
                return false;
            default:
                if (unsafe != null) {
                    try {
                        Class<?> unsafeClass = unsafe.getClass();
                        unsafeClass.getMethod("objectFieldOffset", Field.class);
                        unsafeClass.getMethod("arrayBaseOffset", Class.class);
                        unsafeClass.getMethod("arrayIndexScale", Class.class);
                        unsafeClass.getMethod("getInt", Object.class, longType);
                        unsafeClass.getMethod("putInt", Object.class, longType, intType);
                        unsafeClass.getMethod("getLong", Object.class, longType);
                        unsafeClass.getMethod("putLong", Object.class, longType, longType);
                        unsafeClass.getMethod("getObject", Object.class, longType);
                        unsafeClass.getMethod("putObject", Object.class, longType, Object.class);
                        return true;
                    } catch (Throwable e) {
                        UnsafeFallbackLogger.log(e);
                    }
                }
                return false;
        }
    }

    public abstract boolean isSupported();

    /**
     * Getters take the offset first and the target object second.
     */
    public abstract boolean getBoolean(long offset, Object target);

    public abstract byte getByte(long offset, Object target);

    public abstract double getDouble(long offset, Object target);

    public abstract float getFloat(long offset, Object target);

    /**
     * putBoolean, putDouble and putFloat take the target first, while putByte takes the offset
     * first, so argument order differs between setters.
     */
    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract void putByte(long offset, Object target, byte value);

    public abstract void putDouble(Object target, long offset, double value);

    public abstract void putFloat(Object target, long offset, float value);
}
