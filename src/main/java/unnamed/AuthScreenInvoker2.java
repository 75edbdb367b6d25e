/*
 * Single-argument callback that builds an authentication text field once it is given a Context.
 * kind picks which screen's factory runs, and the stored text, screen state, view model and both
 * EditText arrays are passed through unchanged.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

import com.norteren.doevstream.tablet.ui.auth.AuthViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvAuthScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvLoginScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvSignupScreenKt;

public final class AuthScreenInvoker2 implements ComposeTextStyle {
    /**
     * 0 selects the auth screen email field, 1 the login email field, 2 the signup email field,
     * and any other value the signup password field.
     */
    public final byte kind;
    public final String input;
    public final ScreenState callbacks;
    public final AuthViewModel viewModel;
    public final EditText[] fields;
    public final EditText[] errorFields;

    public AuthScreenInvoker2(String input, ScreenState callbacks, AuthViewModel viewModel, EditText[] fields, EditText[] errorFields, byte b) {
        this.kind = b;
        this.input = input;
        this.callbacks = callbacks;
        this.viewModel = viewModel;
        this.fields = fields;
        this.errorFields = errorFields;
    }

    @Override
    public final Object invoke(Object object) {
        // Every branch casts the argument to Context, so any other argument type throws
        // ClassCastException.
        switch(this.kind) {
            case 0:
                return TvAuthScreenKt.createEmailField(this.input, this.callbacks, this.viewModel, this.fields, this.errorFields, (Context)object);
            case 1:
                return TvLoginScreenKt.createEmailField(this.input, this.callbacks, this.viewModel, this.fields, this.errorFields, (Context)object);
            case 2:
                return TvSignupScreenKt.createEmailField(this.input, this.callbacks, this.viewModel, this.fields, this.errorFields, (Context)object);
            default:
                return TvSignupScreenKt.createPasswordField(this.input, this.callbacks, this.viewModel, this.fields, this.errorFields, (Context)object);
        }
    }
}
