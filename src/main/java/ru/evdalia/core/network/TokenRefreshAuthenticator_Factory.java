/*
 * Creates TokenRefreshAuthenticator objects from a TokenStore and a RefreshApi, each obtained from
 * its provider when get() runs and passed through newInstance to the constructor. The OkHttp
 * client factory in the same package takes this authenticator as an input. RefreshApi's factory
 * needs only Json and a base URL, so resolving these dependencies does not loop back to the
 * OkHttpClient.
 */
package ru.evdalia.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.evdalia.core.data.TokenStore;

public final class TokenRefreshAuthenticator_Factory implements Factory<TokenRefreshAuthenticator> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<RefreshApi> refreshApiProvider;

  public TokenRefreshAuthenticator_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<RefreshApi> refreshApiProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.refreshApiProvider = refreshApiProvider;
  }

  @Override
  public TokenRefreshAuthenticator get() {
    // The TokenStore is requested before the RefreshApi, following Java's left-to-right argument
    // evaluation.
    return newInstance(tokenStoreProvider.get(), refreshApiProvider.get());
  }

  public static TokenRefreshAuthenticator_Factory create(
      javax.inject.Provider<TokenStore> tokenStoreProvider,
      javax.inject.Provider<RefreshApi> refreshApiProvider) {
    return new TokenRefreshAuthenticator_Factory(Providers.asDaggerProvider(tokenStoreProvider), Providers.asDaggerProvider(refreshApiProvider));
  }

  public static TokenRefreshAuthenticator_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<RefreshApi> refreshApiProvider) {
    return new TokenRefreshAuthenticator_Factory(tokenStoreProvider, refreshApiProvider);
  }

  public static TokenRefreshAuthenticator newInstance(TokenStore tokenStore, RefreshApi refreshApi) {
    return new TokenRefreshAuthenticator(tokenStore, refreshApi);
  }
}
