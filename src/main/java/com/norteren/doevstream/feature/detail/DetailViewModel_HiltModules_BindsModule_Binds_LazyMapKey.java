package com.norteren.doevstream.feature.detail;

/**
 * Holds the class key name of the view model for its lazy map binding.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Never read. It only ties this holder to the DetailViewModel type.
  @SuppressWarnings("unused")
  static DetailViewModel keepFieldType;

  // Must equal DetailViewModel's fully qualified name exactly. Renaming or moving the class
  // without updating it breaks the lookup.
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.detail.DetailViewModel";
}
