package ru.evdalia.customer.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** Вкладка нижней навигации. */
data class Tab(val route: String, val label: String, val icon: ImageVector)
