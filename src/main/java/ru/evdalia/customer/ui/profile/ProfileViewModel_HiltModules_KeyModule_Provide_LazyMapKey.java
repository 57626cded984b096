/*
 * Holds the fully qualified class name that serves as the lazy map key for the key-set entry.
 */
package ru.evdalia.customer.ui.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.evdalia.customer.ui.profile.ProfileViewModel";

  static ProfileViewModel keepFieldType = null;
}
