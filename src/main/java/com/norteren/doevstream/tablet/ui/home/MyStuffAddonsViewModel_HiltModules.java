package com.norteren.doevstream.tablet.ui.home;

import unnamed.wh7;

/**
 * Holder for the add-ons view model's binding and key modules; never instantiated.
 */
public final class MyStuffAddonsViewModel_HiltModules {
  private MyStuffAddonsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract wh7 binds(MyStuffAddonsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      // Constant flag; registration of the key is what matters.
      return true;
    }
  }
}
