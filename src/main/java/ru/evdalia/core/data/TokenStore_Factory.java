/*
 * Creates TokenStore objects from an Android Context: get() asks the stored Context provider for a
 * value each time and passes it to newInstance, which calls the constructor, so each call yields a
 * separate store.
 */
package ru.evdalia.core.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TokenStore_Factory implements Factory<TokenStore> {
  private final Provider<Context> contextProvider;

  public TokenStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenStore get() {
    return newInstance(contextProvider.get());
  }

  public static TokenStore_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new TokenStore_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static TokenStore_Factory create(Provider<Context> contextProvider) {
    return new TokenStore_Factory(contextProvider);
  }

  /**
   * Usable without a provider when a Context is already at hand.
   */
  public static TokenStore newInstance(Context context) {
    return new TokenStore(context);
  }
}
