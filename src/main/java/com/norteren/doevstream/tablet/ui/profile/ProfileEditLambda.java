package com.norteren.doevstream.tablet.ui.profile;

import unnamed.q72;
import unnamed.t72;

// No-argument lambda bound to a language option; kind selects the body.
public final class ProfileEditLambda implements q72 {
  public final byte kind;

  public final t72 action;

  public final LanguageOption option;

  public ProfileEditLambda(t72 action, LanguageOption option, byte kind) {
    this.kind = kind;
    this.action = action;
    this.option = option;
  }

  @Override
  public final Object invoke() {
    // Kind 0 calls selectLanguage; every other value calls selectLanguageOption.
    switch (this.kind) {
      case 0:
          return TvProfileEditScreenKt.selectLanguage(action, option);
      default:
          return TvProfileEditScreenKt.selectLanguageOption(action, option);
    }
  }
}
