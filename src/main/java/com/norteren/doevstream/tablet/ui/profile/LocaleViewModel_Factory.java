/*
 * Builds LocaleViewModel from the single ActiveProfileLanguage that its provider supplies. get
 * reads that provider on each call and returns a new view model.
 */
package com.norteren.doevstream.tablet.ui.profile;

import dagger.internal.Provider;

public final class LocaleViewModel_Factory implements Provider {
  private final Provider activeProfileLanguageProvider;

  private LocaleViewModel_Factory(Provider activeProfileLanguageProvider) {
    this.activeProfileLanguageProvider = activeProfileLanguageProvider;
  }

  @Override
  public LocaleViewModel get() {
    return newInstance((ActiveProfileLanguage) activeProfileLanguageProvider.get());
  }

  public static LocaleViewModel_Factory create(
      Provider activeProfileLanguageProvider) {
    return new LocaleViewModel_Factory(activeProfileLanguageProvider);
  }

  /**
   * Skips the provider, so a caller that already holds an ActiveProfileLanguage can build the view
   * model directly.
   */
  public static LocaleViewModel newInstance(ActiveProfileLanguage activeProfileLanguage) {
    return new LocaleViewModel(activeProfileLanguage);
  }
}
