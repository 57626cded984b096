/*
 * Dagger factory for UnreadViewModel: the graph supplies an AccountRepository provider, and each
 * get fetches a repository from it and passes it to newInstance, so every call returns a new
 * ViewModel.
 */
package ru.evdalia.customer.ui.notifications;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.evdalia.core.data.AccountRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnreadViewModel_Factory implements Factory<UnreadViewModel> {
  // The provider is held, not a repository, so the repository is resolved at each get.
  private final Provider<AccountRepository> repositoryProvider;

  public UnreadViewModel_Factory(Provider<AccountRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UnreadViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  // This overload accepts a javax.inject provider and wraps it with asDaggerProvider so that only
  // Dagger's Provider type is stored.
  public static UnreadViewModel_Factory create(
      javax.inject.Provider<AccountRepository> repositoryProvider) {
    return new UnreadViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static UnreadViewModel_Factory create(Provider<AccountRepository> repositoryProvider) {
    return new UnreadViewModel_Factory(repositoryProvider);
  }

  public static UnreadViewModel newInstance(AccountRepository repository) {
    return new UnreadViewModel(repository);
  }
}
