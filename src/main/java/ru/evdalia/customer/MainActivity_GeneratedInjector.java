package ru.evdalia.customer;

// Interfaces for generated components to implement that avoid a compile-time dependency on the
// generated components. Instead, component implementations can have a runtime dependency on this
// class instead.
public interface MainActivity_GeneratedInjector {
  /**
   * Called by the activity component, which implements this interface, to fill the activity's
   * injected members.
   */
  void injectMainActivity(MainActivity mainActivity);
}
