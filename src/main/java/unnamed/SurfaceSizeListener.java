/*
 * Holds a controller and two ints that play a different role in each interface. As an item command
 * they bound the range replaced by a list, and as a player command they bound the range removed.
 * As a consumer they become the fixed width and height of the controller's surface.
 */
package unnamed;

import java.util.List;

/* Applies a pair of int values to a player or to the controller's surface. */
public final class SurfaceSizeListener implements PlayerItemsCommand, PlayerCommand, ObjectConsumer {
    public final PlayerController controller;
    public final int first;
    public final int second;

    public SurfaceSizeListener(PlayerController controller, int first, int second) {
        this.controller = controller;
        this.first = first;
        this.second = second;
    }

    @Override
    public void applyWithItems(Player player, SessionCommand sessionCommand, List list) {
        PlayerController controller = this.controller;
        // Both ints are mapped through the controller for this command and player before use.
        player.replaceItems(list, controller.mapIndex(sessionCommand, player, this.first), controller.mapIndex(sessionCommand, player, this.second));
    }

    @Override
    public void accept(Object obj) {
        Player player = (Player) obj;
        PlayerController holder = this.controller;
        ((PlayerHolder) holder.holderSupplier.get()).getClass();
        SizedSurfaceHolder surfaceView = holder.surface;
        if (surfaceView != null) {
            surfaceView.setFixedSize(this.first, this.second);
        }
    }

    @Override
    public void applyToPlayer(Player player, SessionCommand sessionCommand) {
        PlayerController controller = this.controller;
        player.removeItems(controller.mapIndex(sessionCommand, player, this.first), controller.mapIndex(sessionCommand, player, this.second));
    }
}
