/*
 * Creates RefreshApi objects from a Json instance and a base URL string, each read from its
 * provider on every get() call and passed through newInstance to the constructor. Unlike the
 * Retrofit factory, it takes no OkHttpClient, so building it does not depend on the client that
 * receives the TokenRefreshAuthenticator.
 */
package ru.evdalia.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.serialization.json.Json;

public final class RefreshApi_Factory implements Factory<RefreshApi> {
  private final Provider<Json> jsonProvider;

  private final Provider<String> baseUrlProvider;

  public RefreshApi_Factory(Provider<Json> jsonProvider, Provider<String> baseUrlProvider) {
    this.jsonProvider = jsonProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public RefreshApi get() {
    return newInstance(jsonProvider.get(), baseUrlProvider.get());
  }

  public static RefreshApi_Factory create(javax.inject.Provider<Json> jsonProvider,
      javax.inject.Provider<String> baseUrlProvider) {
    return new RefreshApi_Factory(Providers.asDaggerProvider(jsonProvider), Providers.asDaggerProvider(baseUrlProvider));
  }

  public static RefreshApi_Factory create(Provider<Json> jsonProvider,
      Provider<String> baseUrlProvider) {
    return new RefreshApi_Factory(jsonProvider, baseUrlProvider);
  }

  public static RefreshApi newInstance(Json json, String baseUrl) {
    return new RefreshApi(json, baseUrl);
  }
}
