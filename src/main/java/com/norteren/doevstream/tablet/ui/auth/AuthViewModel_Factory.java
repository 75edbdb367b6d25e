/*
 * Dagger provider for AuthViewModel: create wraps an AuthRepository provider, and every get() asks
 * that provider for a repository and passes it to newInstance, which constructs a fresh view
 * model.
 */
package com.norteren.doevstream.tablet.ui.auth;

import com.norteren.doevstream.core.supabase.AuthRepository;

import dagger.internal.Provider;

public final class AuthViewModel_Factory implements Provider {
  private final Provider authRepositoryProvider;

  private AuthViewModel_Factory(Provider authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // The cast throws ClassCastException if the raw provider yields anything other than an
    // AuthRepository.
    return newInstance((AuthRepository) authRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(Provider authRepositoryProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository) {
    return new AuthViewModel(authRepository);
  }
}
