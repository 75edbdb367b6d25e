package unnamed;

public abstract class ChannelFlowDefaults {
    public static final int defaultConcurrency;

    static {
        // The property is read and its value is kept in the field
        defaultConcurrency = (int) RegexMatchersKt.systemIntProperty("kotlinx.coroutines.flow.defaultConcurrency", 16L, 1L, Integer.MAX_VALUE);
    }

    /**
     * Capacity is always -2, with SUSPEND on overflow and the empty context. Only producer and
     * builder vary per call.
     */
    public static final ChannelFlowOperator createBufferedFlow(Flow producer, ScreenFactory builder) {
        OverflowPolicy onBufferOverflow = OverflowPolicy.SUSPEND;
        EmptyContext context = EmptyContext.INSTANCE;
        return new ChannelFlowOperator(builder, producer, context, -2, onBufferOverflow);
    }
}
