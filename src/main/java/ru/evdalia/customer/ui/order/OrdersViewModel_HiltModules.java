/*
 * Registers OrdersViewModel with Hilt in two parts: BindsModule puts the instance into the
 * ViewModel map under its class key, and KeyModule records that class key in the HiltViewModelMap
 * key set.
 */
package ru.evdalia.customer.ui.order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class OrdersViewModel_HiltModules {
  private OrdersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(OrdersViewModel.class)
    public abstract ViewModel binds(OrdersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(OrdersViewModel.class)
    public static boolean provide() {
      // The constant true is just the map value; only the key's presence in the key set matters.
      return true;
    }
  }
}
