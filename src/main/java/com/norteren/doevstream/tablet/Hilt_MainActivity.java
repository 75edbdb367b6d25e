/*
 * Base activity that connects MainActivity to Hilt: it lazily creates one
 * ActivityComponentManager, injects MainActivity's fields once the activity has a context, and
 * routes default ViewModel creation through Hilt's factory. In onCreate the manager's saved state
 * handle holder is given the default creation extras when it reports invalid, and onDestroy clears
 * it. Both constructors register the injection listener, so injection runs from the
 * context-available callback that ComponentActivity dispatches at the start of its onCreate.
 */
package com.norteren.doevstream.tablet;

import android.content.Context;
import android.os.Bundle;

import java.util.Objects;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MainActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile, so the double-checked creation in componentManager shows other threads a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_MainActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Injection waits for this callback rather than running in the constructor, because the
        // activity has no context during construction.
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Extras are supplied only when the holder reports invalid; otherwise its existing state is
    // kept.
    if (holder.isInvalid()) {
      holder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final ActivityComponentManager componentManager() {
    // The outer check skips the lock once the manager exists; the inner check stops two threads
    // that both saw null from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Public and non-final, so a subclass can supply a different manager; componentManager calls it
   * at most once.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
    // The Hilt factory is fetched through an entry point on this activity, so it requires the
    // component to be reachable by this point.
    // Hilt creators take precedence and the superclass factory is kept as a fallback;
    // requireNonNull fails fast if the superclass returned null.
    return DefaultViewModelFactories.getActivityFactory(this, Objects.requireNonNull(superFactory));
  }

  public void inject() {
    if (!injected) {
      // Set before the injector call, so any later call, including one made while injection is
      // still running, does nothing.
      injected = true;
      ((MainActivity_GeneratedInjector) generatedComponent()).injectMainActivity((MainActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate runs first because it dispatches the context-available callback, so fields
    // are injected before the holder is set up.
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Clears the holder's state once the activity is destroyed, skipping the call when the manager
    // returns no holder.
    if (holder != null) {
      holder.clear();
    }
  }

  /**
   * Like the no-argument constructor, this one must register the injection listener, or an
   * activity built with a layout id would never be injected.
   */
  public Hilt_MainActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  // Exposes the activity component manager through its generic interface type.
  public GeneratedComponentManager<?> generatedComponentManager() {
    return componentManager();
  }
}
