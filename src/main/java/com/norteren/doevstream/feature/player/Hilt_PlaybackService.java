/*
 * Lazily builds one Hilt component manager per service instance and uses it to inject
 * PlaybackService's members in onCreate, before MediaSessionService's own setup runs. The same
 * manager backs both generatedComponent and generatedComponentManager.
 */
package com.norteren.doevstream.feature.player;

import androidx.media3.session.MediaSessionService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PlaybackService extends MediaSessionService implements GeneratedComponentManagerHolder {
  /**
   * volatile lets the unlocked null check in componentManager see a fully built manager, and the
   * locked second check stops two threads from each creating one.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    // The flag makes inject run its body once. The cast assumes the instance is a PlaybackService.
    if (!injected) {
      injected = true;
      ((PlaybackService_GeneratedInjector) generatedComponent()).injectPlaybackService((PlaybackService) this);
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  // Exposes the component manager through its interface type.
  public GeneratedComponentManager generatedComponentManager() {
    return componentManager();
  }
}
