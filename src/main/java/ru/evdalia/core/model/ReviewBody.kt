/*
 * Serializable review payload: orderId uses the key order_id, and comment defaults to empty.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewBody(
    @SerialName("order_id") val orderId: String,
    val rating: Int,
    val comment: String = "",
)
