/*
 * Packs one of eight auth and account actions into a single ComposeModifier object. The
 * constructor stores a view model and a type code, and invoke dispatches on that code to the
 * matching static function, passes it the stored model and returns its result.
 */
package unnamed;

import com.norteren.doevstream.tablet.navigation.TvNavHostKt;
import com.norteren.doevstream.tablet.ui.account.TvAccountScreenKt;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvAuthScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvLoginScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvSignupScreenKt;

public final class AuthScreenInvoker implements ComposeModifier {
    /**
     * Selects the action in invoke: codes 0 to 6 each map to one function, and any other value,
     * including 7 or a negative byte, falls to the default branch.
     */
    public final byte type;

    public final AuthViewModel model;

    public AuthScreenInvoker(AuthViewModel authViewModel, byte b) {
        this.type = b;
        this.model = authViewModel;
    }

    @Override
    public final Object invoke() {
        byte type = this.type;
        AuthViewModel model = this.model;
        switch (type) {
            case 0:
                return TvAccountScreenKt.deleteAccount(model);
            case 1:
                return TvAuthScreenKt.clearPendingConfirmationAction(model);
            case 2:
                return TvLoginScreenKt.onSignInClicked(model);
            case 3:
                return TvLoginScreenKt.onResendConfirmationClicked(model);
            case 4:
                return TvLoginScreenKt.onBackToLoginClicked(model);
            case 5:
                return TvNavHostKt.logoutUser(model);
            case 6:
                return TvSignupScreenKt.resendConfirmationEmail(model);
            default:
                return TvSignupScreenKt.onCreateAccountClicked(model);
        }
    }
}
