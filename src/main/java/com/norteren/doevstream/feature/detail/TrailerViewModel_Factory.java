/*
 * Builds TrailerViewModel instances from six providers, the first of which supplies a
 * SavedStateHandle. create() stores the providers in a factory. Each get() resolves them in field
 * order and hands the values to newInstance(), which calls the TrailerViewModel constructor. Only
 * the final provider references persist between calls.
 */
package com.norteren.doevstream.feature.detail;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.TrailerFailureRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.feature.detail.trailer.TrailerExtractor;

import androidx.lifecycle.SavedStateHandle;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TrailerViewModel_Factory implements Provider<TrailerViewModel> {
  // The handle is fetched on each get() and never cached here, so each view model receives
  // whatever handle the provider returns at that moment.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TrailerExtractor> trailerExtractorProvider;

  private final Provider<TrailerFailureRepository> trailerFailureRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<WatchProfileRepository> watchProfileRepositoryProvider;

  // Context comes last here, while DetailViewModel_Factory and EpisodeDetailViewModel_Factory take
  // it first. Every argument list in this class keeps it in last place.
  private final Provider<Context> contextProvider;

  private TrailerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TrailerExtractor> trailerExtractorProvider,
      Provider<TrailerFailureRepository> trailerFailureRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<WatchProfileRepository> watchProfileRepositoryProvider,
      Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.trailerExtractorProvider = trailerExtractorProvider;
    this.trailerFailureRepositoryProvider = trailerFailureRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrailerViewModel get() {
    // Providers are called left to right. A provider that throws stops the build before later
    // providers or the constructor run.
    return newInstance(savedStateHandleProvider.get(), trailerExtractorProvider.get(), trailerFailureRepositoryProvider.get(), appPreferencesProvider.get(), watchProfileRepositoryProvider.get(), contextProvider.get());
  }

  public static TrailerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TrailerExtractor> trailerExtractorProvider,
      Provider<TrailerFailureRepository> trailerFailureRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<WatchProfileRepository> watchProfileRepositoryProvider,
      Provider<Context> contextProvider) {
    return new TrailerViewModel_Factory(savedStateHandleProvider, trailerExtractorProvider, trailerFailureRepositoryProvider, appPreferencesProvider, watchProfileRepositoryProvider, contextProvider);
  }

  // The six parameters have distinct types, so the compiler rejects a reordered call.
  public static TrailerViewModel newInstance(SavedStateHandle savedStateHandle,
      TrailerExtractor trailerExtractor, TrailerFailureRepository trailerFailureRepository,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository,
      Context context) {
    return new TrailerViewModel(savedStateHandle, trailerExtractor, trailerFailureRepository, appPreferences, watchProfileRepository, context);
  }
}
