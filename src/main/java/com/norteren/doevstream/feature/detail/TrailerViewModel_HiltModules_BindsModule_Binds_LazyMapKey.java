package com.norteren.doevstream.feature.detail;

/**
 * Holds the class key name of the view model for its lazy map binding.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrailerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Unused field, kept only to reference TrailerViewModel.
  @SuppressWarnings("unused")
  static TrailerViewModel keepFieldType;

  // Must equal TrailerViewModel's fully qualified name.
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.detail.TrailerViewModel";
}
