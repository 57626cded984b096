/*
 * Dagger factory for OrderCreateViewModel: it keeps an OrderRepository provider, and each get
 * takes a repository from it and passes it to newInstance, which builds a new ViewModel on every
 * call.
 */
package ru.evdalia.customer.ui.order;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.evdalia.core.data.OrderRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OrderCreateViewModel_Factory implements Factory<OrderCreateViewModel> {
  // The provider is stored rather than a repository, so the lookup is deferred to each get call.
  private final Provider<OrderRepository> repositoryProvider;

  public OrderCreateViewModel_Factory(Provider<OrderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OrderCreateViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  // This overload takes a javax.inject provider; asDaggerProvider converts it to Dagger's Provider
  // type before the factory is built.
  public static OrderCreateViewModel_Factory create(
      javax.inject.Provider<OrderRepository> repositoryProvider) {
    return new OrderCreateViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static OrderCreateViewModel_Factory create(
      Provider<OrderRepository> repositoryProvider) {
    return new OrderCreateViewModel_Factory(repositoryProvider);
  }

  public static OrderCreateViewModel newInstance(OrderRepository repository) {
    return new OrderCreateViewModel(repository);
  }
}
