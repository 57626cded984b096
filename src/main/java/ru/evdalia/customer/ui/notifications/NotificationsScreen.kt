package ru.evdalia.customer.ui.notifications

import androidx.compose.runtime.Composable

@Composable
fun NotificationsScreen() {}
