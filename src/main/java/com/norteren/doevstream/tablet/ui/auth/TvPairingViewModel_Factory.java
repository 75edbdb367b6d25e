/*
 * Dagger provider for TvPairingViewModel: it keeps providers for an application Context and a
 * DevicePairingRepository, and each get() fetches both, in that order, and passes them to
 * newInstance to construct a fresh view model.
 */
package com.norteren.doevstream.tablet.ui.auth;

import android.content.Context;

import com.norteren.doevstream.core.supabase.DevicePairingRepository;

import dagger.internal.Provider;

public final class TvPairingViewModel_Factory implements Provider {
  private final Provider appContextProvider;

  private final Provider repoProvider;

  private TvPairingViewModel_Factory(Provider appContextProvider,
      Provider repoProvider) {
    this.appContextProvider = appContextProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public TvPairingViewModel get() {
    // A provider that returns a value other than a Context or a repository makes these casts throw
    // ClassCastException.
    return newInstance((Context) appContextProvider.get(), (DevicePairingRepository) repoProvider.get());
  }

  public static TvPairingViewModel_Factory create(Provider appContextProvider,
      Provider repoProvider) {
    return new TvPairingViewModel_Factory(appContextProvider, repoProvider);
  }

  public static TvPairingViewModel newInstance(Context appContext,
      DevicePairingRepository repo) {
    return new TvPairingViewModel(appContext, repo);
  }
}
