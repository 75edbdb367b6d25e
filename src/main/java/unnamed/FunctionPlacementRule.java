/*
 * Two shared placement checks on a FunctionDecl, told apart by a byte, each carrying a description
 * for PlacementCheck.
 */
package unnamed;

public final class FunctionPlacementRule extends PlacementCheck {
    public static final FunctionPlacementRule MEMBER_ONLY = new FunctionPlacementRule("must be a member function", (byte) 0);
    public static final FunctionPlacementRule MEMBER_OR_EXTENSION = new FunctionPlacementRule("must be a member or an extension function", (byte) 1);
    public final byte $index;

    public FunctionPlacementRule(String description, byte index) {
        // The superclass always receives byte 0; only the own index field tells the two rules
        // apart.
        super(description, (byte) 0);
        this.$index = index;
    }

    @Override
    public final boolean check(FunctionDecl function) {
        // Index 0 passes only with a dispatch receiver; any other index passes when either
        // receiver is present and fails only when both are null.
        switch (this.$index) {
            case 0:
                if (function.dispatchReceiver != null) {
                    return true;
                }
                return false;
            default:
                return (function.dispatchReceiver == null && function.extensionReceiver == null) ? false : true;
        }
    }
}
