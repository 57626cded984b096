package ru.evdalia.customer.ui.order;

public final class OrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal OrdersViewModel's fully qualified name, or the lazy lookup misses it.
   */
  public static String lazyClassKeyName = "ru.evdalia.customer.ui.order.OrdersViewModel";

  // Referenced so the key class is kept by the shrinker.
  static OrdersViewModel keepFieldType;
}
