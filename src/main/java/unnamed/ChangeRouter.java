/*
 * Implements a collector that routes each incoming Interaction into a shared StateList, using a
 * kind byte fixed at construction. Kind 0 tracks hover, focus and press events. Kind 1 adds drag
 * events to those. Any other kind tracks only press and drag. Events outside the chosen families
 * pass through without touching the list, and every emit returns the shared unit value.
 */
package unnamed;

/**
 * Collects interaction events and keeps the list of currently active ones: start events are
 * added, end and cancel events remove the event they close.
 */
public final class ChangeRouter implements ValueCollector {
	/**
	 * Chooses the event families handled: 0, 1, or any other value for the press-and-drag subset.
	 */
	public final byte kind;
	/**
	 * List owned by the caller and mutated in place; removals use the origin field of the closing
	 * event, which names the start event it ends.
	 */
	public final StateList keptClass;

	public ChangeRouter(StateList keptClass, byte kind) {
		this.kind = kind;
		this.keptClass = keptClass;
	}

	@Override
	public final Object emit(Object object, ContinuationHandle p1) {
		// emit finishes without suspending and returns this shared unit value in every branch.
		UnitValue unit = UnitValue.INSTANCE;
		return switch (kind) {
			case (0) -> {
				// The cast comes first, so a value that is not an Interaction throws
				// ClassCastException in every kind.
				Interaction o = (Interaction) object;
				if (o instanceof HoverEnter) {
					keptClass.add(o);
				} else if (o instanceof HoverExit)
					keptClass.remove(((HoverExit) o).origin);
				else if (o instanceof FocusGain)
					keptClass.add(o);
				else if (o instanceof FocusLoss)
					keptClass.remove(((FocusLoss) o).origin);
				else if (o instanceof PressStart)
					keptClass.add(o);
				else if (o instanceof PressRelease)
					keptClass.remove(((PressRelease) o).origin);
				else if (o instanceof PressCancel)
					keptClass.remove(((PressCancel) o).origin);
				yield unit;
			}
			case (1) -> {
				Interaction o = (Interaction) object;
				if (o instanceof HoverEnter) {
					keptClass.add(o);
				} else if (o instanceof HoverExit)
					keptClass.remove(((HoverExit) o).origin);
				else if (o instanceof FocusGain)
					keptClass.add(o);
				else if (o instanceof FocusLoss)
					keptClass.remove(((FocusLoss) o).origin);
				else if (o instanceof PressStart)
					keptClass.add(o);
				else if (o instanceof PressRelease)
					keptClass.remove(((PressRelease) o).origin);
				else if (o instanceof PressCancel)
					keptClass.remove(((PressCancel) o).origin);
				else if (o instanceof DragStart)
					keptClass.add(o);
				else if (o instanceof DragStop)
					keptClass.remove(((DragStop) o).origin);
				else if (o instanceof DragCancel)
					keptClass.remove(((DragCancel) o).origin);
				yield unit;
			}
			default -> {
				// Hover and focus events fall through here, so they never enter the list under
				// this kind.
				Interaction o = (Interaction) object;
				if (o instanceof PressStart)
					keptClass.add(o);
				else if (o instanceof PressRelease)
					keptClass.remove(((PressRelease) o).origin);
				else if (o instanceof PressCancel)
					keptClass.remove(((PressCancel) o).origin);
				else if (o instanceof DragStart)
					keptClass.add(o);
				else if (o instanceof DragStop)
					keptClass.remove(((DragStop) o).origin);
				else if (o instanceof DragCancel)
					keptClass.remove(((DragCancel) o).origin);
				yield unit;
			}
		};
	}
}
