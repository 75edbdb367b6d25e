package com.norteren.doevstream.feature.detail;

/**
 * Holds the class key name of the view model for its lazy map binding.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpisodeDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Never read. It only references EpisodeDetailViewModel.
  @SuppressWarnings("unused")
  static EpisodeDetailViewModel keepFieldType;

  // Must match EpisodeDetailViewModel's fully qualified name and the binds key string.
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.detail.EpisodeDetailViewModel";
}
