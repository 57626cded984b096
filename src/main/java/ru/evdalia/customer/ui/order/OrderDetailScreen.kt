package ru.evdalia.customer.ui.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun OrderDetailScreen(orderId: String, onBack: () -> Unit) {}

internal fun orderDetailScreenLambda1(): @Composable () -> Unit = {}
internal fun orderDetailScreenLambda2(): @Composable RowScope.() -> Unit = { Text("") }
internal fun orderDetailScreenLambda3(): @Composable RowScope.() -> Unit = { Text("") }
internal fun orderDetailScreenLambda4(): @Composable RowScope.() -> Unit = { Text("") }
