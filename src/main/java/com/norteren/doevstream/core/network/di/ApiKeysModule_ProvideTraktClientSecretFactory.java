/*
 * Exposes ApiKeysModule.provideTraktClientSecret as a Provider of String. get() forwards to the
 * static method, which asks the module singleton on each call. create() returns one shared
 * instance that lives in a lazily initialized holder.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApiKeysModule_ProvideTraktClientSecretFactory implements Provider {
  @Override
  public String get() {
    return provideTraktClientSecret();
  }

  public static ApiKeysModule_ProvideTraktClientSecretFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideTraktClientSecret() {
    String clientSecret = ApiKeysModule.INSTANCE.provideTraktClientSecret();
    // A null result from the module throws a NullPointerException here, so injected code can rely
    // on a non-null value.
    Preconditions.checkNotNullFromProvides(clientSecret);
    return clientSecret;
  }

  public static final class InstanceHolder {
    static final ApiKeysModule_ProvideTraktClientSecretFactory INSTANCE = new ApiKeysModule_ProvideTraktClientSecretFactory();

    private InstanceHolder() {
    }
  }
}
