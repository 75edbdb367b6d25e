/*
 * Function reference object that builds the next ChannelSegment from a numeric id and the previous
 * segment; INSTANCE is the shared reference.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends ReferenceFunction implements Function2 {
    public static final CreateSegmentFunction INSTANCE = new CreateSegmentFunction(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object id, Object prev) {
        long longValue = ((Number) id).longValue();
        ChannelSegment previous = (ChannelSegment) prev;
        ChannelSegment segment = ChannelSegments.NULL_SEGMENT;
        // The new segment takes the previous segment's channel; a null channel throws
        // NullPointerException, as does a null previous segment on the field read.
        return new ChannelSegment(longValue, previous, Objects.requireNonNull(previous.channel), 0);
    }

    public CreateSegmentFunction(int arity, Class ownerClass, String functionName, String signature, int flags) {
        super(arity, ownerClass, functionName, signature, flags);
    }
}
