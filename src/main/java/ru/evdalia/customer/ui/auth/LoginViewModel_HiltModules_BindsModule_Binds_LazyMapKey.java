package ru.evdalia.customer.ui.auth;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LoginViewModel's fully qualified name, or the lazy lookup misses it.
   */
  public static String lazyClassKeyName = "ru.evdalia.customer.ui.auth.LoginViewModel";

  // Referenced so the key class is kept by the shrinker.
  static LoginViewModel keepFieldType;
}
