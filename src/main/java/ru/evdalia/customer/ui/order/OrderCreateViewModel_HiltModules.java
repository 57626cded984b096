/*
 * Registers OrderCreateViewModel with Hilt in two parts: BindsModule contributes the instance to
 * the ViewModel map under its class key, and KeyModule places that class key in the
 * HiltViewModelMap key set.
 */
package ru.evdalia.customer.ui.order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class OrderCreateViewModel_HiltModules {
  private OrderCreateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(OrderCreateViewModel.class)
    public abstract ViewModel binds(OrderCreateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(OrderCreateViewModel.class)
    public static boolean provide() {
      // The constant true is only the map value; the binding's purpose is to add the class key to
      // the key set.
      return true;
    }
  }
}
