/*
 * Dagger factory for the base URL string, with one shared factory in InstanceHolder. Each get()
 * calls NetworkConfigModule.provideBaseUrl anew, which reads the system property again, and a null
 * result is rejected.
 */
package ru.evdalia.customer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkConfigModule_ProvideBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideBaseUrl();
  }

  public static NetworkConfigModule_ProvideBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBaseUrl() {
    return Preconditions.checkNotNullFromProvides(NetworkConfigModule.INSTANCE.provideBaseUrl());
  }

  private static final class InstanceHolder {
    static final NetworkConfigModule_ProvideBaseUrlFactory INSTANCE = new NetworkConfigModule_ProvideBaseUrlFactory();
  }
}
