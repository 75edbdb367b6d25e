package com.norteren.doevstream.tablet.ui.profile;

import com.norteren.doevstream.core.supabase.AccountRepository;
import com.norteren.doevstream.core.supabase.AuthRepository;

import unnamed.vb5;

/**
 * Builds KidsLockViewModel from account and auth repository providers on every get().
 */
public final class KidsLockViewModel_Factory implements vb5 {
  private final vb5 accountRepoProvider;

  private final vb5 authRepoProvider;

  private KidsLockViewModel_Factory(vb5 accountRepoProvider,
      vb5 authRepoProvider) {
    this.accountRepoProvider = accountRepoProvider;
    this.authRepoProvider = authRepoProvider;
  }

  @Override
  public KidsLockViewModel get() {
    // Account repository goes first and auth second; swapping the providers breaks the casts.
    return newInstance((AccountRepository) accountRepoProvider.get(),
        (AuthRepository) authRepoProvider.get());
  }

  public static KidsLockViewModel_Factory create(vb5 accountRepoProvider,
      vb5 authRepoProvider) {
    return new KidsLockViewModel_Factory(accountRepoProvider, authRepoProvider);
  }

  /**
   * Lets callers build the view model directly without the providers.
   */
  public static KidsLockViewModel newInstance(AccountRepository accountRepo,
      AuthRepository authRepo) {
    return new KidsLockViewModel(accountRepo, authRepo);
  }
}
