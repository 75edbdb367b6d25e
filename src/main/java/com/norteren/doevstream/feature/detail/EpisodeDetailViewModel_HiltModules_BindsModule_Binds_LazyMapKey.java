package com.norteren.doevstream.feature.detail;

/**
 * Holds the class key name of the view model for its lazy map binding.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpisodeDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Unused field kept only to reference the EpisodeDetailViewModel type.
  @SuppressWarnings("unused")
  static EpisodeDetailViewModel keepFieldType;

  // Must stay identical to EpisodeDetailViewModel's fully qualified name.
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.detail.EpisodeDetailViewModel";
}
