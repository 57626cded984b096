/*
 * Declares an empty final class with no members or annotations.
 */
package ru.evdalia.customer;

public final class ProkatCustomerApp_ComponentTreeDeps {
}
