/*
 * Zero-argument supplier whose byte selects what to build from a stored initial focus index.
 */
package unnamed;

import com.norteren.doevstream.core.ui.util.FocusMemoryKt;

public final class FocusMemorySupplier implements ComposeModifier {
    public final byte $index;
    public final int $initialFocusIndex;

    public FocusMemorySupplier(int initialFocusIndex, byte index) {
        this.$index = index;
        this.$initialFocusIndex = initialFocusIndex;
    }

    @Override
    public final Object invoke() {
        // 0 returns newFocusIndex of the initial index; any other byte returns a new FocusSlot of
        // that index and 0.
        switch (this.$index) {
            case 0:
                return FocusMemoryKt.newFocusIndex(this.$initialFocusIndex);
            default:
                return new FocusSlot(this.$initialFocusIndex, 0);
        }
    }
}
