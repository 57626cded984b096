package ru.evdalia.customer.ui.order;

public final class OrderCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal OrderCreateViewModel's fully qualified name, or the lazy lookup misses it.
   */
  public static String lazyClassKeyName = "ru.evdalia.customer.ui.order.OrderCreateViewModel";

  // Referenced so the key class is kept by the shrinker.
  static OrderCreateViewModel keepFieldType;
}
