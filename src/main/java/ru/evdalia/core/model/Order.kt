/*
 * Holds one order as kotlinx.serialization decodes it, with @SerialName mapping snake_case keys to
 * camelCase properties. Money amounts and distances are kept as text, so callers must parse them
 * before doing arithmetic.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys whose properties have defaults may be missing from the input, leaving for example shifts at
 * 1 and offersCount at 0. A missing id, number, status, scheduled_at or total_amount makes
 * decoding fail.
 */
@Serializable
data class Order(
    val id: String,
    val number: String,
    val status: String,
    @SerialName("status_label") val statusLabel: String,
    @SerialName("category_name") val categoryName: String,
    @SerialName("category_code") val categoryCode: String,
    val kind: String,
    @SerialName("kind_label") val kindLabel: String = "",
    @SerialName("tariff_label") val tariffLabel: String = "",
    @SerialName("payment_method_label") val paymentLabel: String = "",
    val shifts: Int = 1,
    @SerialName("scheduled_at") val scheduledAt: String,
    @SerialName("total_amount") val totalAmount: String,
    @SerialName("overtime_amount") val overtimeAmount: String = "0",
    @SerialName("distance_km") val distanceKm: String = "0",
    @SerialName("pickup_address") val pickupAddress: String? = null,
    @SerialName("offers_count") val offersCount: Int = 0,
    val description: String = "",
    @SerialName("distance_to_pickup_km") val distanceToPickupKm: String? = null,
    @SerialName("my_offer_status") val myOfferStatus: String? = null,
)
