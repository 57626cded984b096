package ru.evdalia.customer.ui.order

import androidx.compose.runtime.Composable

@Composable
fun OrdersScreen(onOpenOrder: (String) -> Unit) {}
