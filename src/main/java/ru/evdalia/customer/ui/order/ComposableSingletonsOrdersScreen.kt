package ru.evdalia.customer.ui.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable lambdas used by [OrdersScreen].
 *
 * Each lambda is created once and kept in a top-level value, so every
 * composition reuses the same instance.
 */
internal val ordersRetryLabel: @Composable RowScope.() -> Unit = {
    Text("Повторить")
}
