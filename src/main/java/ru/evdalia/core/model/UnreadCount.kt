/*
 * Response holding the unread count from the JSON field unread.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UnreadCount(val unread: Int)
