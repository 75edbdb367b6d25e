/*
 * Wraps one annotation instance so it can be compared by identity and split into typed member
 * objects. getMembers resolves a class from the annotation through JavaClasses, reflects over that
 * class's declared methods, and invokes each one on the wrapped annotation with no arguments. It
 * then turns each returned value into a member object chosen by the value's runtime type.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AnnotationWrapper extends ReflectionElement {
    public final Annotation annotation;

    /**
     * Calling getClass on the argument makes a null annotation fail with NullPointerException
     * before the field is set.
     */
    public AnnotationWrapper(Annotation annotation) {
        super();
        annotation.getClass();
        this.annotation = annotation;
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape a method that declares none; the
     * RuntimeException return type exists only so callers can write "throw rethrow(th)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Equality is reference identity of the wrapped annotation, so two annotations with equal
     * values still compare unequal; hashCode uses identityHashCode to match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof AnnotationWrapper) {
            return this.annotation == ((AnnotationWrapper) obj).annotation;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.annotation);
    }

    @Override
    public final String toString() {
        return AnnotationWrapper.class.getName() + ": " + this.annotation;
    }

    public final ArrayList getMembers() {
        Annotation annotation = this.annotation;
        try {
            Class annotationClass = JavaClasses.annotationClass(annotation);
            Class implementingClass = JavaClasses.implementingClass(annotationClass);
            Method[] declaredMethods = implementingClass.getDeclaredMethods();
            declaredMethods.getClass();
            ArrayList arrayList = new ArrayList(declaredMethods.length);
            for (Method method : declaredMethods) {
                Object invoke = method.invoke(annotation, null);
                // A null return from an annotation method fails here with NullPointerException.
                invoke.getClass();
                MemberName of = MemberName.of(method.getName());
                Class elementClass = invoke.getClass();
                List defaults = EmptyLists.NONE;
                // The tests run in order: enum, annotation, object array, class, then anything
                // else as ValueMember. An enum array is an Object[] and becomes an ArrayMember,
                // while a primitive array such as int[] is not an Object[] and falls through to
                // ValueMember.
                Object classMember = Enum.class.isAssignableFrom(elementClass) ? new EnumMember(of, (Enum) invoke) : invoke instanceof Annotation ? new AnnotationMember(of, (Annotation) invoke) : invoke instanceof Object[] ? new ArrayMember(of, (Object[]) invoke) : invoke instanceof Class ? new ClassMember(of, (Class) invoke) : new ValueMember(of, invoke);
                arrayList.add(classMember);
            }
            return arrayList;
        } catch (Throwable th) {
            // Any failure, including a reflective exception, is rethrown unchanged rather than
            // wrapped.
            throw rethrow(th);
        }
    }
}
