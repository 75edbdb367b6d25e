/*
 * Supplies CurrentProfileProvider instances for dependency injection. get() pulls an
 * AppPreferences from the wrapped provider and hands it to newInstance, which calls the
 * constructor, so every get() returns a new object.
 */
package com.norteren.doevstream.core.database.profile;

import com.norteren.doevstream.core.database.datastore.AppPreferences;

import dagger.internal.Provider;

public final class CurrentProfileProvider_Factory implements Provider {
  private final Provider prefsProvider;

  private CurrentProfileProvider_Factory(Provider prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public CurrentProfileProvider get() {
    // The raw Provider result is cast to AppPreferences, so a provider of any other type fails
    // here with a ClassCastException.
    return newInstance((AppPreferences) prefsProvider.get());
  }

  public static CurrentProfileProvider_Factory create(Provider prefsProvider) {
    return new CurrentProfileProvider_Factory(prefsProvider);
  }

  public static CurrentProfileProvider newInstance(AppPreferences prefs) {
    return new CurrentProfileProvider(prefs);
  }
}
