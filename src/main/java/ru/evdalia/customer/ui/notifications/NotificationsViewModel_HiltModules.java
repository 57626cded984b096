/*
 * Registers NotificationsViewModel with Hilt in two parts: BindsModule contributes the instance to
 * the ViewModel map under its class key, and KeyModule adds that class key to the HiltViewModelMap
 * key set.
 */
package ru.evdalia.customer.ui.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationsViewModel_HiltModules {
  private NotificationsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(NotificationsViewModel.class)
    public abstract ViewModel binds(NotificationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(NotificationsViewModel.class)
    public static boolean provide() {
      // The value is the constant true; this binding exists to put NotificationsViewModel's key
      // into the key set.
      return true;
    }
  }
}
