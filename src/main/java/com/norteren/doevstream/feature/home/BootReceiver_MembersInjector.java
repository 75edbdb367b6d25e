/*
 * Fills a BootReceiver's tvRecommendationsManager field from a held provider. create() wraps the
 * provider, injectMembers pulls one value per call, and the static helper performs the field
 * write.
 */
package com.norteren.doevstream.feature.home;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector {
  private final Provider tvRecommendationsManagerProvider;

  private BootReceiver_MembersInjector(Provider tvRecommendationsManagerProvider) {
    this.tvRecommendationsManagerProvider = tvRecommendationsManagerProvider;
  }

  public static MembersInjector create(
      Provider tvRecommendationsManagerProvider) {
    return new BootReceiver_MembersInjector(tvRecommendationsManagerProvider);
  }

  public void injectMembers(BootReceiver instance) {
    injectTvRecommendationsManager(instance, (TvRecommendationsManager) tvRecommendationsManagerProvider.get());
  }

  /**
   * Untyped entry point: any argument other than a BootReceiver throws ClassCastException before a
   * field is touched.
   */
  public void injectMembers(Object instance) {
    injectMembers((BootReceiver) instance);
  }

  /**
   * Assigns the field directly, so it must stay non-private and visible from this package.
   */
  public static void injectTvRecommendationsManager(BootReceiver instance,
      TvRecommendationsManager tvRecommendationsManager) {
    instance.tvRecommendationsManager = tvRecommendationsManager;
  }
}
