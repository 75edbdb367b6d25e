package com.norteren.doevstream.tablet.ui;

public final class TvDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced alongside its lazy class key.
  static TvDetailViewModel keepFieldType;

  /**
   * Must match the binds key string exactly, or the two entries refer to different keys.
   */
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.TvDetailViewModel";
}
