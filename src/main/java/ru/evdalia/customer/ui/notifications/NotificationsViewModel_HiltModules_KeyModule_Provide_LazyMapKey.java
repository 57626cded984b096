package ru.evdalia.customer.ui.notifications;

public final class NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal NotificationsViewModel's fully qualified name and package, or the lazy lookup
   * misses it.
   */
  public static String lazyClassKeyName = "ru.evdalia.customer.ui.notifications.NotificationsViewModel";

  // Referenced so the key class is kept by the shrinker.
  static NotificationsViewModel keepFieldType;
}
