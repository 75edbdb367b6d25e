/*
 * One-argument factory that turns a Context into a player view for the captured ExoPlayer,
 * choosing one of three createPlayerView helpers by kind.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.norteren.doevstream.core.ui.components.PhoneTrailerSurfaceKt;
import com.norteren.doevstream.feature.detail.TrailerScreenKt;
import com.norteren.doevstream.tablet.ui.components.BillboardTrailerBackgroundKt;

public final class TrailerContent implements ComposeTextStyle {
    public final byte kind;
    public final ExoPlayer player;

    public TrailerContent(ExoPlayer player, byte kind) {
        this.kind = kind;
        this.player = player;
    }

    /**
     * The argument must be a Context. Kind 0 uses the billboard background helper and 1 the phone
     * surface helper. Any other value, including negatives, uses the trailer screen helper.
     */
    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        ExoPlayer player = this.player;
        Context context = (Context) obj;
        switch (kind) {
            case 0:
                return BillboardTrailerBackgroundKt.createPlayerView(player, context);
            case 1:
                return PhoneTrailerSurfaceKt.createPlayerView(player, context);
            default:
                return TrailerScreenKt.createPlayerView(player, context);
        }
    }
}
