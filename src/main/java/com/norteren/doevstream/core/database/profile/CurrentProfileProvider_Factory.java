package com.norteren.doevstream.core.database.profile;

import com.norteren.doevstream.core.database.datastore.AppPreferences;

import unnamed.InstanceProvider;

public final class CurrentProfileProvider_Factory implements InstanceProvider {
  private final InstanceProvider prefsProvider;

  private CurrentProfileProvider_Factory(InstanceProvider prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public CurrentProfileProvider get() {
    // Each call builds a new provider from a fresh preferences lookup; whether repeated calls
    // share one preferences instance depends on how prefsProvider was bound.
    return newInstance((AppPreferences) prefsProvider.get());
  }

  public static CurrentProfileProvider_Factory create(InstanceProvider prefsProvider) {
    return new CurrentProfileProvider_Factory(prefsProvider);
  }

  /**
   * Static entry point that bypasses the provider, for callers that already hold an
   * AppPreferences.
   */
  public static CurrentProfileProvider newInstance(AppPreferences prefs) {
    return new CurrentProfileProvider(prefs);
  }
}
