/*
 * Creates FleetRepository objects from an ApiService: get() asks the single stored provider for a
 * value on every call and passes it through newInstance to the constructor, so this factory never
 * reuses a repository.
 */
package ru.evdalia.core.data;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.evdalia.core.network.ApiService;

public final class FleetRepository_Factory implements Factory<FleetRepository> {
  private final Provider<ApiService> apiProvider;

  public FleetRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FleetRepository get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Converts the javax.inject provider to Dagger's Provider type so it matches the field.
   */
  public static FleetRepository_Factory create(javax.inject.Provider<ApiService> apiProvider) {
    return new FleetRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static FleetRepository_Factory create(Provider<ApiService> apiProvider) {
    return new FleetRepository_Factory(apiProvider);
  }

  public static FleetRepository newInstance(ApiService api) {
    return new FleetRepository(api);
  }
}
