package ru.evdalia.customer.ui.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Composable lambdas used by [OrderDetailScreen].
 *
 * Each lambda is created once and kept in a top-level value, so every
 * composition reuses the same instance.
 */
internal val orderDetailLambda1: @Composable () -> Unit = orderDetailScreenLambda1()

/**
 * Top-level vals initialise once per class load, so OrderDetailScreen receives the same lambda
 * instance on every recomposition and can skip unchanged children.
 */
internal val orderDetailLambda2: @Composable RowScope.() -> Unit = orderDetailScreenLambda2()

internal val orderDetailLambda3: @Composable RowScope.() -> Unit = orderDetailScreenLambda3()

internal val orderDetailLambda4: @Composable RowScope.() -> Unit = orderDetailScreenLambda4()
