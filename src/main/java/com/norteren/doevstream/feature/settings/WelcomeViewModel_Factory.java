/*
 * Builds WelcomeViewModel instances for Dagger, reading AppPreferences and a Context from the two
 * stored providers on every get call and passing them to newInstance.
 */
package com.norteren.doevstream.feature.settings;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;

import dagger.internal.Provider;

public final class WelcomeViewModel_Factory implements Provider {
  private final Provider prefsProvider;

  private final Provider contextProvider;

  private WelcomeViewModel_Factory(Provider prefsProvider,
      Provider contextProvider) {
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WelcomeViewModel get() {
    // Both values are cast before construction, so a provider of another type throws
    // ClassCastException here.
    return newInstance((AppPreferences) prefsProvider.get(), (Context) contextProvider.get());
  }

  public static WelcomeViewModel_Factory create(Provider prefsProvider,
      Provider contextProvider) {
    return new WelcomeViewModel_Factory(prefsProvider, contextProvider);
  }

  public static WelcomeViewModel newInstance(AppPreferences prefs, Context context) {
    return new WelcomeViewModel(prefs, context);
  }
}
