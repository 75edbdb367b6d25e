/*
 * Binds a Function1 callback and a LanguageOption into a no-argument action. The action passes
 * both to one of two TvProfileEditScreenKt functions and then returns Unit.
 */
package com.norteren.doevstream.tablet.ui.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// No-argument lambda bound to a language option; kind selects the body.
public final class ProfileEditLambda implements Function0<Unit> {
  public final byte kind;

  public final Function1 action;

  public final LanguageOption option;

  public ProfileEditLambda(Function1 action, LanguageOption option, byte kind) {
    this.kind = kind;
    this.action = action;
    this.option = option;
  }

  @Override
  public final Unit invoke() {
    // Kind 0 goes to selectLanguage, and any other kind goes to selectLanguageOption. Both receive
    // the same action and option.
    switch (this.kind) {
      case 0:
          TvProfileEditScreenKt.selectLanguage(action, option);
          break;
      default:
          TvProfileEditScreenKt.selectLanguageOption(action, option);
    }
    return Unit.INSTANCE;
  }
}
