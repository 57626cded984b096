/*
 * Creates AccountRepository objects: get() pulls an ApiService from the stored provider on each
 * call and hands it to newInstance, so every call returns a new repository built around whatever
 * the provider yields.
 */
package ru.evdalia.core.data;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.evdalia.core.network.ApiService;

public final class AccountRepository_Factory implements Factory<AccountRepository> {
  private final Provider<ApiService> apiProvider;

  public AccountRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AccountRepository get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider so both create overloads store
   * the same Provider type.
   */
  public static AccountRepository_Factory create(javax.inject.Provider<ApiService> apiProvider) {
    return new AccountRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static AccountRepository_Factory create(Provider<ApiService> apiProvider) {
    return new AccountRepository_Factory(apiProvider);
  }

  public static AccountRepository newInstance(ApiService api) {
    return new AccountRepository(api);
  }
}
