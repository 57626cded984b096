package ru.evdalia.customer;

// Interfaces for generated components to implement that avoid a compile-time dependency on the
// generated components. Instead, component implementations can have a runtime dependency on this
// class instead.
public interface ProkatCustomerApp_GeneratedInjector {
  /**
   * Implemented by the singleton component, which fills the application's injected members through
   * this call.
   */
  void injectProkatCustomerApp(ProkatCustomerApp prokatCustomerApp);
}
