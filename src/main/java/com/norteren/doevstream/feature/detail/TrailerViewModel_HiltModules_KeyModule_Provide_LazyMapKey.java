package com.norteren.doevstream.feature.detail;

/**
 * Holds the class key name of the view model for its lazy map binding.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrailerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Never read. It only references TrailerViewModel.
  @SuppressWarnings("unused")
  static TrailerViewModel keepFieldType;

  // Must equal TrailerViewModel's fully qualified name and agree with the binds key string.
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.detail.TrailerViewModel";
}
