/*
 * Holds the notifications navigation destination as a composable lambda that ignores its back
 * stack entry and shows NotificationsScreen.
 */
package ru.evdalia.customer.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ru.evdalia.customer.ui.notifications.NotificationsScreen

internal val notificationsDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    NotificationsScreen()
}
