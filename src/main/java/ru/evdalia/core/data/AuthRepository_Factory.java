/*
 * Builds AuthRepository objects from three dependencies, an ApiService, a TokenStore and a
 * PushTokenProvider, each held as a provider. Calling get() asks all three providers for a value,
 * in that order because Java evaluates arguments left to right, and passes them to newInstance,
 * which calls the constructor, so every call makes a new repository.
 */
package ru.evdalia.core.data;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.evdalia.core.network.ApiService;
import ru.evdalia.core.push.PushTokenProvider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<PushTokenProvider> pushTokenProvider;

  public AuthRepository_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<PushTokenProvider> pushTokenProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.pushTokenProvider = pushTokenProvider;
  }

  @Override
  public AuthRepository get() {
    // If a provider throws here, the ones after it are never asked, so an ApiService failure means
    // no TokenStore or PushTokenProvider lookup happens.
    return newInstance(apiProvider.get(), tokenStoreProvider.get(), pushTokenProvider.get());
  }

  public static AuthRepository_Factory create(javax.inject.Provider<ApiService> apiProvider,
      javax.inject.Provider<TokenStore> tokenStoreProvider,
      javax.inject.Provider<PushTokenProvider> pushTokenProvider) {
    // Each javax.inject provider is wrapped separately and passed in the same order as the
    // constructor's parameters.
    return new AuthRepository_Factory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(tokenStoreProvider), Providers.asDaggerProvider(pushTokenProvider));
  }

  public static AuthRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<PushTokenProvider> pushTokenProvider) {
    return new AuthRepository_Factory(apiProvider, tokenStoreProvider, pushTokenProvider);
  }

  public static AuthRepository newInstance(ApiService api, TokenStore tokenStore,
      PushTokenProvider pushTokenProvider) {
    return new AuthRepository(api, tokenStore, pushTokenProvider);
  }
}
