package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Предложение исполнителя. */
@Serializable
data class OrderOffer(
    val id: String,
    val status: String,
    @SerialName("status_label") val statusLabel: String,
    @SerialName("vendor_name") val vendorName: String = "",
    @SerialName("vendor_rating") val vendorRating: String = "5.00",
    @SerialName("eta_minutes") val etaMinutes: Int? = null,
    @SerialName("distance_to_pickup_km") val distanceKm: String? = null,
    val vehicle: Vehicle? = null,
)
