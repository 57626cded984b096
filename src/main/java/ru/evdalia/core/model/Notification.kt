/*
 * Holds one notification for kotlinx.serialization; three properties map to snake_case keys, and a
 * missing order_number or is_read falls back to its default.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Notification(
    val id: String,
    val kind: String,
    val title: String,
    val body: String,
    @SerialName("order_number") val orderNumber: String? = null,
    @SerialName("is_read") val isRead: Boolean = false,
    @SerialName("created_at") val createdAt: String
)
