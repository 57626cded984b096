/*
 * Dagger factory for NotificationsViewModel: it stores a provider of AccountRepository, and each
 * get pulls a repository from that provider and hands it to newInstance, which builds a new
 * ViewModel on every call.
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
public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  // The provider is kept rather than a repository, so the lookup happens on each get and not when
  // the factory is built.
  private final Provider<AccountRepository> repositoryProvider;

  public NotificationsViewModel_Factory(Provider<AccountRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NotificationsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  // This overload takes a javax.inject provider; asDaggerProvider adapts it to Dagger's Provider
  // type before it is stored.
  public static NotificationsViewModel_Factory create(
      javax.inject.Provider<AccountRepository> repositoryProvider) {
    return new NotificationsViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static NotificationsViewModel_Factory create(Provider<AccountRepository> repositoryProvider) {
    return new NotificationsViewModel_Factory(repositoryProvider);
  }

  public static NotificationsViewModel newInstance(AccountRepository repository) {
    return new NotificationsViewModel(repository);
  }
}
