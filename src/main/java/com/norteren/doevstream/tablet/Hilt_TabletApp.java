/*
 * Base application class that owns the app-wide Hilt component. The ApplicationComponentManager
 * builds the component on demand from the supplier below, and onCreate injects TabletApp's fields
 * before Application.onCreate runs.
 */
package com.norteren.doevstream.tablet;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_TabletApp extends Application implements GeneratedComponentManager<Object> {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      new ComponentSupplier() {
        @Override
        public Object get() {
          // Passes this application into ApplicationContextModule, so bindings that need the
          // application context resolve to it.
          return DaggerTabletApp_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_TabletApp.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return applicationComponentManager().generatedComponent();
  }

  public final ApplicationComponentManager applicationComponentManager() {
    return componentManager;
  }

  public GeneratedComponentManager<?> componentManager() {
    return applicationComponentManager();
  }

  public void hiltInternalInject() {
    if (!injected) {
      // Set before injecting, so repeat calls do nothing.
      injected = true;
      ((TabletApp_GeneratedInjector) generatedComponent()).injectTabletApp((TabletApp) this);
    }
  }

  @Override
  public void onCreate() {
    // Injection comes first so TabletApp's fields are already set when super.onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }
}
