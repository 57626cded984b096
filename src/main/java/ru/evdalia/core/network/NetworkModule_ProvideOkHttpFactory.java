/*
 * Supplies the OkHttpClient by delegating to NetworkModule.INSTANCE.provideOkHttp with an
 * AuthInterceptor and a TokenRefreshAuthenticator, both taken from providers. get() resolves the
 * interceptor first and the authenticator second, then routes them through the static
 * provideOkHttp, which rejects a null client. The Retrofit factory in the same package takes an
 * OkHttpClient provider as one of its inputs.
 */
package ru.evdalia.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<TokenRefreshAuthenticator> authenticatorProvider;

  public NetworkModule_ProvideOkHttpFactory(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenRefreshAuthenticator> authenticatorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttp(authInterceptorProvider.get(), authenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpFactory create(
      javax.inject.Provider<AuthInterceptor> authInterceptorProvider,
      javax.inject.Provider<TokenRefreshAuthenticator> authenticatorProvider) {
    return new NetworkModule_ProvideOkHttpFactory(Providers.asDaggerProvider(authInterceptorProvider), Providers.asDaggerProvider(authenticatorProvider));
  }

  public static NetworkModule_ProvideOkHttpFactory create(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenRefreshAuthenticator> authenticatorProvider) {
    return new NetworkModule_ProvideOkHttpFactory(authInterceptorProvider, authenticatorProvider);
  }

  public static OkHttpClient provideOkHttp(AuthInterceptor authInterceptor,
      TokenRefreshAuthenticator authenticator) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get() never receive a null client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttp(authInterceptor, authenticator));
  }
}
