/*
 * No-argument callback that forwards the stored player state, item list and index to a list-item
 * handler chosen by kind, and returns that handler's result.
 */
package unnamed;

import com.norteren.doevstream.feature.player.PlayerScreenKt;

import java.util.List;

public final class PlayerScreenDispatch implements ComposeModifier {
    /**
     * 0 to 4 select the selected, chosen, picked, applied and confirmed handlers; any other value
     * goes to the clicked handler.
     */
    public final byte kind;
    public final PlayerUiState state;
    public final List items;
    public final int index;

    public PlayerScreenDispatch(PlayerUiState state, List items, int index, byte b) {
        this.kind = b;
        this.state = state;
        this.items = items;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                return PlayerScreenKt.onListItemSelected(this.state, this.items, this.index);
            case 1:
                return PlayerScreenKt.onListItemChosen(this.state, this.items, this.index);
            case 2:
                return PlayerScreenKt.onListItemPicked(this.state, this.items, this.index);
            case 3:
                return PlayerScreenKt.onListItemApplied(this.state, this.items, this.index);
            case 4:
                return PlayerScreenKt.onListItemConfirmed(this.state, this.items, this.index);
            default:
                return PlayerScreenKt.onListItemClicked(this.state, this.items, this.index);
        }
    }
}
