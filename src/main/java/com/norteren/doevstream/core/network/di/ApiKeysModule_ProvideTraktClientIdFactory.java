/*
 * Exposes ApiKeysModule.provideTraktClientId as a Provider of String. get() delegates to the
 * static method, which reads the module singleton on every call. create() always returns the
 * single holder instance.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApiKeysModule_ProvideTraktClientIdFactory implements Provider {
  @Override
  public String get() {
    return provideTraktClientId();
  }

  public static ApiKeysModule_ProvideTraktClientIdFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideTraktClientId() {
    String clientId = ApiKeysModule.INSTANCE.provideTraktClientId();
    // The null check makes a null result from the module fail at the point of provision, not later
    // at first use.
    Preconditions.checkNotNullFromProvides(clientId);
    return clientId;
  }

  public static final class InstanceHolder {
    static final ApiKeysModule_ProvideTraktClientIdFactory INSTANCE = new ApiKeysModule_ProvideTraktClientIdFactory();

    private InstanceHolder() {
    }
  }
}
