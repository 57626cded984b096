package ru.evdalia.customer.ui.order;

public final class OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal OrderDetailViewModel's fully qualified name, or the lazy lookup misses it.
   */
  public static String lazyClassKeyName = "ru.evdalia.customer.ui.order.OrderDetailViewModel";

  // Referenced so the key class is kept by the shrinker.
  static OrderDetailViewModel keepFieldType;
}
