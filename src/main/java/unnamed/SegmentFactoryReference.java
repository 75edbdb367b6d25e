/*
 * Function-reference singleton naming SemaphoreSegments.createSegment, whose descriptor records a
 * function from a long and a SemaphoreSegment to a SemaphoreSegment. invoke builds a new yx5 from
 * the index and the previous segment.
 */
package unnamed;

public final class SegmentFactoryReference extends z82 implements e82 {
    public static final SegmentFactoryReference CREATE_SEGMENT = new SegmentFactoryReference(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Number and the second a yx5. The third constructor value is
        // always 0.
        long index = ((Number) obj).longValue();
        yx5 previous = (yx5) obj2;
        int i = SemaphoreSegments.a;
        return new yx5(index, previous, 0);
    }

    public SegmentFactoryReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
