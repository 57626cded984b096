/*
 * Builds ProfileViewModel instances for Dagger. It holds one provider per constructor argument,
 * and each get() pulls both dependencies and passes them, auth first, to newInstance, which calls
 * the constructor.
 */
package ru.evdalia.customer.ui.profile;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.evdalia.core.data.AccountRepository;
import ru.evdalia.core.data.AuthRepository;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public ProfileViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The providers are queried on every call, so each get() returns a new view model; whether the
    // repositories are shared depends on how those providers are bound.
    return newInstance(authRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  /**
   * This overload accepts javax.inject providers and adapts each one to Dagger's Provider type
   * before building the factory.
   */
  public static ProfileViewModel_Factory create(
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider) {
    return new ProfileViewModel_Factory(Providers.asDaggerProvider(authRepositoryProvider),
        Providers.asDaggerProvider(accountRepositoryProvider));
  }

  public static ProfileViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new ProfileViewModel_Factory(authRepositoryProvider, accountRepositoryProvider);
  }

  public static ProfileViewModel newInstance(AuthRepository authRepository,
      AccountRepository accountRepository) {
    return new ProfileViewModel(authRepository, accountRepository);
  }
}
