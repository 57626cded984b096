/*
 * Dagger factory for UnreadViewModel's key-set binding: get boxes the result of provide, which
 * forwards to KeyModule.provide and so always yields true.
 */
package ru.evdalia.customer.ui.notifications;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnreadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UnreadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UnreadViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * This factory has no state, so one instance, built when create first loads the holder, serves
     * every caller.
     */
    static final UnreadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnreadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
