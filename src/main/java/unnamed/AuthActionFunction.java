/*
 * Captures an auth mode and a view model in a no-argument action. Invoking it submits the auth
 * form, and the kind byte chooses between the plain submit and the on-done submit routine.
 */
package unnamed;

import com.norteren.doevstream.tablet.ui.auth.AuthMode;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvAuthScreenKt;

public final class AuthActionFunction implements ComposeModifier {
    public final byte kind;
    public final AuthMode mode;
    public final AuthViewModel viewModel;

    public AuthActionFunction(AuthMode authMode, AuthViewModel authViewModel, byte b) {
        this.kind = b;
        this.mode = authMode;
        this.viewModel = authViewModel;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        AuthViewModel authViewModel = this.viewModel;
        AuthMode authMode = this.mode;
        // Only 0 selects the plain submit; any other value, not just 1, takes the on-done path.
        switch (b) {
            case 0:
                return TvAuthScreenKt.submitAuthForm(authMode, authViewModel);
            default:
                return TvAuthScreenKt.submitAuthFormOnDone(authMode, authViewModel);
        }
    }
}
