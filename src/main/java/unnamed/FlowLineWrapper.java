/*
 * Serializer subclass that only forwards its descriptor and sink.
 */
package unnamed;

public final class FlowLineWrapper extends Serializer {

    public FlowLineWrapper(SourceDescriptor descriptor, Sink sink) {
        super(descriptor, sink);
    }

}
