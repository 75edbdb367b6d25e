package com.norteren.doevstream.tablet.ui;

public final class TvDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced alongside its lazy class key.
  static TvDetailViewModel keepFieldType;

  /**
   * The key is the view model's fully qualified name as a string, so renaming or moving the class
   * must update it.
   */
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.TvDetailViewModel";
}
