/*
 * Two-argument function that renders a screen item from a stored text and number: invoke casts its
 * first argument to the composer and unboxes the second as the changed flags, then calls the
 * settings item for kind 0 or the home item for any other kind.
 */
package unnamed;

import com.norteren.doevstream.feature.settings.SettingsScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;

public final class ScreenFunction implements TwoArgFunction {
    public final byte kind;
    public final String text;
    public final int number;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        int changed = ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                return SettingsScreenKt.settingsScreenItem(this.text, this.number, composer, changed);
            default:
                return TvHomeScreenKt.tvHomeScreenItem(this.text, this.number, composer, changed);
        }
    }

    public ScreenFunction(String str, int i, byte b) {
        this.kind = b;
        this.text = str;
        this.number = i;
    }
}
