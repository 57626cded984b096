/*
 * Supplies the Retrofit instance by handing an OkHttpClient, a kotlinx.serialization Json and a
 * base URL string to NetworkModule.INSTANCE.provideRetrofit. All three come from providers held in
 * fields, and get() asks them in the order client, json, base URL. It then passes the values to
 * the static provideRetrofit, which refuses a null result. That static method can also be called
 * directly when the three values are already at hand.
 */
package ru.evdalia.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<String> baseUrlProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<String> baseUrlProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(clientProvider.get(), jsonProvider.get(), baseUrlProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Json> jsonProvider,
      javax.inject.Provider<String> baseUrlProvider) {
    return new NetworkModule_ProvideRetrofitFactory(Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(jsonProvider), Providers.asDaggerProvider(baseUrlProvider));
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<String> baseUrlProvider) {
    return new NetworkModule_ProvideRetrofitFactory(clientProvider, jsonProvider, baseUrlProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient client, Json json, String baseUrl) {
    // A null return from the module method raises a NullPointerException here instead of reaching
    // whoever uses the Retrofit instance.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(client, json, baseUrl));
  }
}
