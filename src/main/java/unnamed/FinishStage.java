/*
 * A fixed operation that, when executed, reads the auxiliary value at position 0 of its arguments
 * through the slot editor and then closes the editor's current group; DEFAULT is its shared
 * instance.
 */
package unnamed;

public final class FinishStage extends Operation
{
    public static final FinishStage DEFAULT;
    
    @Override
    public final void execute(final NodeApplier applier, final OperationArgs args, final SlotEditor editor, final RememberTracker tracker, final OperationContext context) {
        SlotOps.auxiliaryValue(editor, args, 0);
        editor.endGroup();
    }
    
    public FinishStage(final int intArgs, final int objectArgs, final int flags) {
        super(intArgs, objectArgs, flags);
    }
    
    static {
        DEFAULT = new FinishStage(0, 0, 3);
    }
}
