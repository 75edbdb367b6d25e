/*
 * Builds KidsLockViewModel from an AccountRepository and an AuthRepository. Both providers are
 * read on every get call, and their values are passed to newInstance in constructor order.
 */
package com.norteren.doevstream.tablet.ui.profile;

import com.norteren.doevstream.core.supabase.AccountRepository;
import com.norteren.doevstream.core.supabase.AuthRepository;

import dagger.internal.Provider;

public final class KidsLockViewModel_Factory implements Provider {
  private final Provider accountRepoProvider;

  private final Provider authRepoProvider;

  /**
   * The private constructor leaves create as the only way to build this factory, and it stores the
   * two providers unchanged.
   */
  private KidsLockViewModel_Factory(Provider accountRepoProvider,
      Provider authRepoProvider) {
    this.accountRepoProvider = accountRepoProvider;
    this.authRepoProvider = authRepoProvider;
  }

  /**
   * Each call yields a new view model, because nothing here caches the result.
   */
  @Override
  public KidsLockViewModel get() {
    return newInstance((AccountRepository) accountRepoProvider.get(),
        (AuthRepository) authRepoProvider.get());
  }

  public static KidsLockViewModel_Factory create(Provider accountRepoProvider,
      Provider authRepoProvider) {
    return new KidsLockViewModel_Factory(accountRepoProvider, authRepoProvider);
  }

  public static KidsLockViewModel newInstance(AccountRepository accountRepo,
      AuthRepository authRepo) {
    return new KidsLockViewModel(accountRepo, authRepo);
  }
}
