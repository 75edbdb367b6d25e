/*
 * Records PlayerViewModel's fully qualified name as a string, next to a static field of that type.
 */
package com.norteren.doevstream.feature.player;

public final class PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PlayerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.player.PlayerViewModel";
}
