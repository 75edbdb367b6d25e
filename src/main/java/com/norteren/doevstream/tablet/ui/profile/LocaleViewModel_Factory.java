package com.norteren.doevstream.tablet.ui.profile;

import unnamed.vb5;

/**
 * Builds LocaleViewModel from its single dependency on each get().
 */
public final class LocaleViewModel_Factory implements vb5 {
  private final vb5 activeProfileLanguageProvider;

  private LocaleViewModel_Factory(vb5 activeProfileLanguageProvider) {
    this.activeProfileLanguageProvider = activeProfileLanguageProvider;
  }

  @Override
  public LocaleViewModel get() {
    // The provider must yield an ActiveProfileLanguage or the cast throws.
    return newInstance((ActiveProfileLanguage) activeProfileLanguageProvider.get());
  }

  public static LocaleViewModel_Factory create(
      vb5 activeProfileLanguageProvider) {
    return new LocaleViewModel_Factory(activeProfileLanguageProvider);
  }

  public static LocaleViewModel newInstance(ActiveProfileLanguage activeProfileLanguage) {
    return new LocaleViewModel(activeProfileLanguage);
  }
}
