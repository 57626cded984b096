package ru.evdalia.customer.ui.order

import androidx.compose.runtime.Composable

@Composable
fun OrderCreateScreen(onCreated: (String) -> Unit) {}
