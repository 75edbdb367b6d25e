/*
 * Builds one of two message types, chosen by kind: 0 builds EventMessage with EventOptions, and
 * any other value builds RequestMessage with RequestOptions. Both types share the count and
 * subMessage fields, with presence tracked in bitField. Parsing, merging and cloning all feed
 * these fields through mergeFromFirst or mergeFromSecond. build copies the fields into a new
 * message through the partial builders, and only build rejects a result that is not initialized.
 */
package unnamed;

public final class MessageBuilder extends BaseBuilder implements BuilderContract {

    /**
     * Holds EventOptions or RequestOptions depending on kind. The partial builders cast it, so
     * holding the other type fails there.
     */
    public Object subMessage;
    /**
     * Bit 1 marks count as set, and bit 2 marks subMessage as set.
     */
    public int bitField;
    public int count;


    /**
     * 0 selects the event path; every other value falls to the default branches and the request
     * path.
     */
    public final byte kind;

    public MessageBuilder(byte kind) {
        super();
        this.kind = kind;
    }


    @Override
    public final MessageLite build() {
        switch (kind) {
            case 0: {
                EventMessage result = buildFirstPartial();
                // Unlike the partial builders, build throws UninitializedMessageException when the
                // assembled message is not initialized.
                if (!result.isInitialized()) {
                    throw new UninitializedMessageException();
                }
                return result;
            }
            default: {
                RequestMessage result = buildSecondPartial();
                if (!result.isInitialized()) {
                    throw new UninitializedMessageException();
                }
                return result;
            }
        }
    }
    @Override
    public final BaseBuilder parsePartialFrom(CodedInput input, ExtensionRegistry extensionRegistry) {
        try {
            switch (kind) {
                case 0: {
                    EventMessage parsedMessage = null;
                    try {
                        parsedMessage = new EventMessage(input, extensionRegistry);
                    } catch (PartialBuildException e) {
                        // On a parse failure the half-built message is still merged in the finally
                        // block before the exception propagates. Fields read before the error
                        // therefore stay in this builder.
                        parsedMessage = (EventMessage) e.unfinishedMessage;
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            mergeFromFirst(parsedMessage);
                        }
                    }
                    return this;
                }
                default: {
                    RequestMessage parsedMessage = null;
                    try {
                        parsedMessage = new RequestMessage(input);
                    } catch (PartialBuildException e) {
                        parsedMessage = (RequestMessage) e.unfinishedMessage;
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            mergeFromSecond(parsedMessage);
                        }
                    }
                    return this;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked parse errors included, is rethrown unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }
    @Override
    public final BaseBuilder mergeFrom(Message other) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if other does not match this builder's kind.
                mergeFromFirst((EventMessage) other);
                return this;
            default:
                mergeFromSecond((RequestMessage) other);
                return this;
        }
    }
    @Override
    public final Object clone() {
        switch (kind) {
            case 0: {
                MessageBuilder builder = new MessageBuilder((byte) 0);
                // The copy starts from the default options and merges a snapshot of this builder.
                // Only fields whose presence bits are set, with those bits, carry over.
                builder.subMessage = EventOptions.DEFAULT_INSTANCE;
                builder.mergeFromFirst(buildFirstPartial());
                return builder;
            }
            default: {
                MessageBuilder builder = new MessageBuilder((byte) 1);
                builder.subMessage = RequestOptionsDefaults.DEFAULT;
                builder.mergeFromSecond(buildSecondPartial());
                return builder;
            }
        }
    }


    public EventMessage buildFirstPartial() {
        EventMessage result = new EventMessage(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        // Presence bits are copied one by one, but count and subMessage are copied whether set or
        // not. An unset field thus carries the builder's current value without its bit.
        if ((from_bitField & 1) == 1) {
            to_bitField |= 1;
        }
        result.count = count;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }
        result.options = (EventOptions) subMessage;
        result.bitField = to_bitField;
        return result;
    }

    public RequestMessage buildSecondPartial() {
        RequestMessage result = new RequestMessage(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField |= 1;
        }
        result.count = count;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }
        result.options = (RequestOptions) subMessage;
        result.bitField = to_bitField;
        return result;
    }


    public void mergeFromFirst(EventMessage other) {
        // Merging the shared default instance changes nothing, not even the unknown fields.
        if (other == EventMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((other.bitField & 1) == 1) {
            count = other.count;
            bitField |= 1;
        }
        if ((other.bitField & 2) == 2) {
            // If no options are set yet, or only the default instance is held, other's options
            // replace them. Otherwise both are merged through EventOptionsBuilder, this builder's
            // options first and other's second.
            if ((bitField & 2) != 2 ||
                (EventOptions) subMessage == EventOptions.DEFAULT_INSTANCE) {
                this.subMessage = other.options;
            } else {
                EventOptionsBuilder builder__ = EventOptionsBuilder.newBuilder();
                builder__.mergeFrom((EventOptions) subMessage);
                builder__.mergeFrom(other.options);
                this.subMessage = builder__.buildPartial();
            }
            bitField |= 2;
        }
        // Unknown fields accumulate, with this builder's first and then other's.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    public void mergeFromSecond(RequestMessage other) {
        if (other == RequestMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((other.bitField & 1) == 1) {
            count = other.count;
            bitField |= 1;
        }
        if ((other.bitField & 2) == 2) {
            // Unlike the event path, request options replace the current ones outright with no
            // nested merge. null is rejected with NullPointerException.
            RequestOptions value = other.options;
            if (value == null) {
                throw new NullPointerException();
            }
            subMessage = value;
            bitField |= 2;
        }
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    /**
     * The method never returns; the throwable is rethrown as is, with T inferred as
     * RuntimeException so no throws clause is needed.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
