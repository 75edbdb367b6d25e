/*
 * Two-argument composable callback. It casts its arguments to a Composer and an Integer and passes
 * them, with the stored list, label, click callback and index, to the devices list content when
 * kind is 0 and to the profile edit content for any other kind.
 */
package unnamed;

import com.norteren.doevstream.tablet.ui.account.TvDevicesScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileEditScreenKt;

import java.util.List;

public final class DeviceScreenRouter implements Function2 {
    public final byte kind;
    public final List items;
    public final String label;
    public final ComposeTextStyle onClick;
    public final int index;

    public DeviceScreenRouter(List items, String label, ComposeTextStyle onClick, int index, byte b) {
        this.kind = b;
        this.items = items;
        this.label = label;
        this.onClick = onClick;
        this.index = index;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch(this.kind) {
            case 0: {
                Composer composer = (Composer)object;
                // Unboxing a null second argument throws NullPointerException.
                int changed = (Integer)object2;
                return TvDevicesScreenKt.deviceListContent(this.items, this.label, this.onClick, this.index, composer, changed);
            }
            default: {
                Composer composer = (Composer)object;
                int changed = (Integer)object2;
                return TvProfileEditScreenKt.profileEditContent(this.items, this.label, this.onClick, this.index, composer, changed);
            }
        }
    }
}
