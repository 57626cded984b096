/*
 * Dagger factory for FlavorPushTokenProvider, which needs no dependencies; get calls newInstance,
 * which builds a new provider each time.
 */
package ru.evdalia.customer.push;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FlavorPushTokenProvider_Factory implements Factory<FlavorPushTokenProvider> {
  @Override
  public FlavorPushTokenProvider get() {
    return newInstance();
  }

  public static FlavorPushTokenProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FlavorPushTokenProvider newInstance() {
    return new FlavorPushTokenProvider();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded only when create first touches it, so the JVM builds this one
     * shared factory lazily.
     */
    static final FlavorPushTokenProvider_Factory INSTANCE = new FlavorPushTokenProvider_Factory();
  }
}
