/*
 * Builds EmailCodeViewModel instances for Dagger, fetching an AuthRepository from the stored
 * provider on every get call and passing it to newInstance.
 */
package com.norteren.doevstream.feature.settings;

import com.norteren.doevstream.core.supabase.AuthRepository;

import dagger.internal.Provider;

public final class EmailCodeViewModel_Factory implements Provider {
  private final Provider authProvider;

  private EmailCodeViewModel_Factory(Provider authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public EmailCodeViewModel get() {
    // The provider's value is cast to AuthRepository, so a provider of another type fails here
    // with ClassCastException.
    return newInstance((AuthRepository) authProvider.get());
  }

  public static EmailCodeViewModel_Factory create(Provider authProvider) {
    return new EmailCodeViewModel_Factory(authProvider);
  }

  public static EmailCodeViewModel newInstance(AuthRepository auth) {
    return new EmailCodeViewModel(auth);
  }
}
