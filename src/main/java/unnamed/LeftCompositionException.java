package unnamed;

/**
 * Cancellation raised when a coroutine scope leaves the composition.
 */
public final class LeftCompositionException extends ScopeCancellation {

	public LeftCompositionException(byte kind) {
		// The kind picks only the message; 1 gives the generic scope text.
		super(kind == 1 ? "The coroutine scope left the composition" : "rememberCoroutineScope left the composition", (byte) 1);
	}
}
