package ru.evdalia.customer.ui.auth;

public final class SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SessionViewModel's fully qualified name, or the lazy lookup misses it.
   */
  public static String lazyClassKeyName = "ru.evdalia.customer.ui.auth.SessionViewModel";

  // Referenced so the key class is kept by the shrinker.
  static SessionViewModel keepFieldType;
}
