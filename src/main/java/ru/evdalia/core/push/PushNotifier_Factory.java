/*
 * Creates PushNotifier objects from an Android Context: each get() call asks the stored provider
 * for a Context and passes it through newInstance to the constructor, so this factory itself keeps
 * no instance between calls.
 */
package ru.evdalia.core.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PushNotifier_Factory implements Factory<PushNotifier> {
  private final Provider<Context> contextProvider;

  public PushNotifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushNotifier get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps a javax.inject provider so it fits the Dagger Provider field.
   */
  public static PushNotifier_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new PushNotifier_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static PushNotifier_Factory create(Provider<Context> contextProvider) {
    return new PushNotifier_Factory(contextProvider);
  }

  public static PushNotifier newInstance(Context context) {
    return new PushNotifier(context);
  }
}
