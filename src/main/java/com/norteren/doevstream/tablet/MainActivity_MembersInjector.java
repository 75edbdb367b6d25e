/*
 * Fills MainActivity's deepLinkCoordinator and prefs fields. injectMembers reads one value from
 * each provider and assigns it through the static helpers, the coordinator first, then the
 * preferences.
 */
package com.norteren.doevstream.tablet;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.tablet.util.TvDeepLinkCoordinator;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<TvDeepLinkCoordinator> deepLinkCoordinatorProvider;

  private final Provider<AppPreferences> prefsProvider;

  private MainActivity_MembersInjector(Provider<TvDeepLinkCoordinator> deepLinkCoordinatorProvider,
      Provider<AppPreferences> prefsProvider) {
    this.deepLinkCoordinatorProvider = deepLinkCoordinatorProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Values come from the providers on every call; the injector caches nothing between
    // activities.
    injectDeepLinkCoordinator(instance, deepLinkCoordinatorProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<TvDeepLinkCoordinator> deepLinkCoordinatorProvider,
      Provider<AppPreferences> prefsProvider) {
    return new MainActivity_MembersInjector(deepLinkCoordinatorProvider, prefsProvider);
  }

  /**
   * Static, so a caller that already holds a coordinator can set the field without building an
   * injector.
   */
  public static void injectDeepLinkCoordinator(MainActivity instance,
      TvDeepLinkCoordinator deepLinkCoordinator) {
    // Assigns the field directly, so MainActivity must keep it non-private.
    instance.deepLinkCoordinator = deepLinkCoordinator;
  }

  /**
   * Same direct assignment as the coordinator helper, applied to the preferences field.
   */
  public static void injectPrefs(MainActivity instance, AppPreferences prefs) {
    instance.prefs = prefs;
  }
}
