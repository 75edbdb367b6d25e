package com.norteren.doevstream.feature.detail;

/**
 * Holds the class key name of the view model for its lazy map binding.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Never read. It only references the DetailViewModel type.
  @SuppressWarnings("unused")
  static DetailViewModel keepFieldType;

  // Must match DetailViewModel's fully qualified name, and the binds holder must carry the same
  // string.
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.detail.DetailViewModel";
}
