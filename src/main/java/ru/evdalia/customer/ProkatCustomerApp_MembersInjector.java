/*
 * Fills the pushNotifier field of a ProkatCustomerApp from a provider held since construction;
 * create accepts either a Dagger or a javax.inject provider and wraps the latter.
 */
package ru.evdalia.customer;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.evdalia.core.push.PushNotifier;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProkatCustomerApp_MembersInjector implements MembersInjector<ProkatCustomerApp> {
  private final Provider<PushNotifier> pushNotifierProvider;

  public ProkatCustomerApp_MembersInjector(Provider<PushNotifier> pushNotifierProvider) {
    this.pushNotifierProvider = pushNotifierProvider;
  }

  public static MembersInjector<ProkatCustomerApp> create(
      Provider<PushNotifier> pushNotifierProvider) {
    return new ProkatCustomerApp_MembersInjector(pushNotifierProvider);
  }

  public static MembersInjector<ProkatCustomerApp> create(
      javax.inject.Provider<PushNotifier> pushNotifierProvider) {
    return new ProkatCustomerApp_MembersInjector(Providers.asDaggerProvider(pushNotifierProvider));
  }

  @Override
  public void injectMembers(ProkatCustomerApp instance) {
    // Calls get() on every injection, so whether repeated injections share one PushNotifier
    // depends on the provider's binding scope.
    injectPushNotifier(instance, pushNotifierProvider.get());
  }

  // Static so it works without an injector instance; it writes the field directly, so that field
  // must stay visible within this package.
  public static void injectPushNotifier(ProkatCustomerApp instance, PushNotifier pushNotifier) {
    instance.pushNotifier = pushNotifier;
  }
}
