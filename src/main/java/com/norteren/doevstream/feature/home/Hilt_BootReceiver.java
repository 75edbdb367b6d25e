/*
 * Fills BootReceiver's injected fields from the application's Hilt component the first time a
 * broadcast arrives. Because onReceive does this before anything else, a subclass must call
 * super.onReceive before it touches an injected field.
 */
package com.norteren.doevstream.feature.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for BootReceiver, which the platform creates itself: its fields are injected from the
 * application component once, on the first onReceive.
 */
public abstract class Hilt_BootReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    // The unlocked check lets later broadcasts skip the lock. The second check under the lock
    // stops two threads that both passed the first check from injecting twice, and the volatile
    // flag makes the write visible to both.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((BootReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectBootReceiver(UnsafeCasts.<BootReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
