/*
 * Supplies LegalViewModel instances: each get reads a LegalRepository from the stored provider and
 * passes it to newInstance, which calls the view model constructor.
 */
package com.norteren.doevstream.feature.settings.legal;

import dagger.internal.Provider;

public final class LegalViewModel_Factory implements Provider<LegalViewModel> {
  private final Provider<LegalRepository> repoProvider;

  private LegalViewModel_Factory(Provider<LegalRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public LegalViewModel get() {
    // newInstance always uses new, so each call returns a fresh view model.
    return newInstance(repoProvider.get());
  }

  public static LegalViewModel_Factory create(Provider<LegalRepository> repoProvider) {
    return new LegalViewModel_Factory(repoProvider);
  }

  public static LegalViewModel newInstance(LegalRepository repo) {
    return new LegalViewModel(repo);
  }
}
