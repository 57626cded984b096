package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Заказ по выбранной котировке; publish = сразу в ленту исполнителей. */
@Serializable
data class CreateOrderBody(
    @SerialName("quote_id") val quoteId: String,
    val addresses: List<OrderAddressBody>,
    @SerialName("scheduled_at") val scheduledAt: String,
    val description: String = "",
    val publish: Boolean = true,
)
