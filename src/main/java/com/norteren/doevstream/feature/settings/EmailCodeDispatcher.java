/*
 * Turns a one-argument Kotlin function call into a resend-countdown update on the view model it
 * holds. The mode byte, fixed at construction, chooses which countdown to update, and the incoming
 * seconds value is passed through unchanged.
 */
package com.norteren.doevstream.feature.settings;

import kotlin.jvm.functions.Function1;

public final class EmailCodeDispatcher implements Function1 {
    // 0 updates the signup resend countdown, anything else the reset one
    public final byte mode;

    public final EmailCodeViewModel emailCodeViewModel;

    public EmailCodeDispatcher(EmailCodeViewModel emailCodeViewModel, byte b) {
        this.mode = b;
        this.emailCodeViewModel = emailCodeViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.mode;
        // The argument must be a non-null Integer; unboxing null throws NullPointerException and
        // any other type throws ClassCastException.
        int seconds = (Integer) obj;
        EmailCodeViewModel emailCodeViewModel = this.emailCodeViewModel;
        // Only mode 0 reaches the signup setter; any other byte, such as 1 or -1, falls to the
        // reset setter.
        switch (b) {
            case 0:
                return EmailCodeViewModel$resendSignupCode$1.setSignupResendIn(emailCodeViewModel, seconds);
            default:
                return EmailCodeViewModel$sendResetCode$2.setResetResendIn(emailCodeViewModel, seconds);
        }
    }
}
