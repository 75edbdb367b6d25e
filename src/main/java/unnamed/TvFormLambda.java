/*
 * Single text-field callback shared by the addon, login and signup TV screens. The type byte
 * decides which screen function receives the captured string, the captured NavState and the
 * incoming EditText. It holds no mutable state, and invoke returns whatever the chosen function
 * returns.
 */
package unnamed;

import android.widget.EditText;

import com.norteren.doevstream.tablet.ui.addons.TvAddonsScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvLoginScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvSignupScreenKt;

/**
 * Text callbacks for the TV form fields; the type byte picks the field.
 */
public final class TvFormLambda implements ComposeTextStyle {
    /**
     * 0 calls the install URL function, 1 and 2 the login email and password functions, and 3 and
     * 4 the signup email and password functions. Any other value, negatives included, goes to the
     * signup confirm-password function.
     */
    public final byte type;
    public final String value;
    public final NavState state;

    public TvFormLambda(String value, NavState func, byte type) {
        this.type = type;
        this.value = value;
        this.state = func;
    }

    @Override
    public Object invoke(Object arg) {
        switch (this.type) {
            case 0:
                NavState func = this.state;
                // Every branch casts arg to EditText, so a non-EditText argument throws
                // ClassCastException before any screen function runs.
                EditText editText = (EditText) arg;
                return TvAddonsScreenKt.updateInstallUrlField(this.value, func, editText);
            case 1:
                NavState func2 = this.state;
                EditText editText2 = (EditText) arg;
                return TvLoginScreenKt.syncEmailField(this.value, func2, editText2);
            case 2:
                NavState func3 = this.state;
                EditText editText3 = (EditText) arg;
                return TvLoginScreenKt.syncPasswordField(this.value, func3, editText3);
            case 3:
                NavState func4 = this.state;
                EditText editText4 = (EditText) arg;
                return TvSignupScreenKt.syncEmailText(this.value, func4, editText4);
            case 4:
                NavState func5 = this.state;
                EditText editText5 = (EditText) arg;
                return TvSignupScreenKt.syncPasswordText(this.value, func5, editText5);
            default:
                NavState func6 = this.state;
                EditText editText6 = (EditText) arg;
                return TvSignupScreenKt.syncConfirmPasswordText(this.value, func6, editText6);
        }
    }
}
