package ru.evdalia.customer.ui.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable lambdas used by [OrderDetailScreen].
 *
 * Each lambda is created once and kept in a top-level value, so every
 * composition reuses the same instance.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
}

/**
 * Top-level vals initialise once per class load, so OrderDetailScreen receives the same lambda
 * instance on every recomposition and can skip unchanged children.
 */
internal val cancelOrderLabel: @Composable RowScope.() -> Unit = { Text("Отменить заказ") }

internal val closeOrderLabel: @Composable RowScope.() -> Unit = { Text("Закрыть заказ") }

internal val sendReviewLabel: @Composable RowScope.() -> Unit = { Text("Отправить отзыв") }
