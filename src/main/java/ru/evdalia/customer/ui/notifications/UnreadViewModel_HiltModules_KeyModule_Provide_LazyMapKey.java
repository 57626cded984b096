package ru.evdalia.customer.ui.notifications;

public final class UnreadViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal UnreadViewModel's fully qualified name, or the lazy lookup misses it.
   */
  public static String lazyClassKeyName = "ru.evdalia.customer.ui.notifications.UnreadViewModel";

  // Referenced so the key class is kept by the shrinker.
  static UnreadViewModel keepFieldType;
}
