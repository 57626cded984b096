/*
 * Registers OrderDetailViewModel with Hilt in two parts: BindsModule maps its class key to the
 * ViewModel instance, and KeyModule adds the same class key to the HiltViewModelMap key set.
 */
package ru.evdalia.customer.ui.order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class OrderDetailViewModel_HiltModules {
  private OrderDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(OrderDetailViewModel.class)
    public abstract ViewModel binds(OrderDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(OrderDetailViewModel.class)
    public static boolean provide() {
      // What counts is that the key enters the key set; the value stored with it is the constant
      // true.
      return true;
    }
  }
}
