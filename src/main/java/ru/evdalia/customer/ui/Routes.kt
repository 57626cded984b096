/*
 * Route strings for navigation; orderDetail fills the ORDER_DETAIL placeholder, so "42" gives
 * "order/42".
 */
package ru.evdalia.customer.ui

object Routes {
    const val LOGIN = "login"
    const val ORDERS = "orders"
    const val CREATE = "create"
    const val PROFILE = "profile"
    const val NOTIFICATIONS = "notifications"
    const val ORDER_DETAIL = "order/{orderId}"

    fun orderDetail(orderId: String) = "order/$orderId"
}
