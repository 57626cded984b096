/*
 * Notifications screen state, starting as loading with no items; unread is recounted from items on
 * every read.
 */
package ru.evdalia.customer.ui.notifications

import ru.evdalia.core.model.Notification

data class NotificationsState(
    val items: List<Notification> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
) {
    val unread: Int get() = items.count { !it.isRead }
}
