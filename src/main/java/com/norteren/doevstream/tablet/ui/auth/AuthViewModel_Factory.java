package com.norteren.doevstream.tablet.ui.auth;

import com.norteren.doevstream.core.supabase.AuthRepository;

import unnamed.vb5;

/**
 * Builds an AuthViewModel from a provider, fetching the repository anew on every get call rather
 * than once at creation.
 */
public final class AuthViewModel_Factory implements vb5 {
  private final vb5 authRepositoryProvider;

  private AuthViewModel_Factory(vb5 authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // The cast fails with ClassCastException if the provider yields anything but an
    // AuthRepository.
    return newInstance((AuthRepository) authRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(vb5 authRepositoryProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider);
  }

  /**
   * Static entry that skips the provider, for callers that already hold the repository.
   */
  public static AuthViewModel newInstance(AuthRepository authRepository) {
    return new AuthViewModel(authRepository);
  }
}
