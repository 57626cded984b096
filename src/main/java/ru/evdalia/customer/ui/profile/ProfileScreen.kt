package ru.evdalia.customer.ui.profile

import androidx.compose.runtime.Composable

@Composable
fun ProfileScreen(onLogout: () -> Unit) {}
