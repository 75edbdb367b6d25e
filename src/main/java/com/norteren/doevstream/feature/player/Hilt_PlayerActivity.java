/*
 * Injects PlayerActivity's members through a lazily created Hilt activity component manager, and
 * plugs Hilt's ViewModel factory and SavedStateHandle support into the activity. Each constructor
 * registers a context-available listener, so injection happens as soon as the context is ready,
 * which is during ComponentActivity's onCreate. After that, onCreate gives the saved-state holder
 * the default creation extras if the holder is invalid, and onDestroy clears the holder.
 */
package com.norteren.doevstream.feature.player;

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
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PlayerActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile lets the unlocked null check see a fully built manager, and the locked recheck keeps
   * creation to a single instance.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so that the listener and any direct call inject only once.
   */
  private boolean injected = false;

  public Hilt_PlayerActivity() {
    super();
    _initHiltInternal();
  }

  public Hilt_PlayerActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void initSavedStateHandleHolders() {
    SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Extras are set only while the holder is invalid, so a holder that is already valid keeps
    // what it has.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(final Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
    // Wraps the superclass factory in Hilt's activity factory. requireNonNull throws
    // NullPointerException if the superclass returns null.
    return DefaultViewModelFactories.getActivityFactory(this,
        Objects.requireNonNull(defaultViewModelProviderFactory));
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((PlayerActivity_GeneratedInjector) generatedComponent()).injectPlayerActivity((PlayerActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate. By that point the context listener has injected and the component
    // manager exists.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  // Exposes the component manager through its interface type.
  public GeneratedComponentManager generatedComponentManager() {
    return componentManager();
  }
}
