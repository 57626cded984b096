/*
 * Holds the serializable vehicle record, mapping snake_case keys onto properties.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys with defaults may be absent when decoding (empty category strings, 50 km radius, null
 * coordinates, no attributes), while id, title, plate number, status and verification status must
 * be present.
 */
@Serializable
data class Vehicle(
    val id: String,
    val title: String,
    @SerialName("plate_number") val plateNumber: String,
    @SerialName("category_code") val categoryCode: String = "",
    @SerialName("category_name") val categoryName: String = "",
    val status: String,
    @SerialName("verification_status") val verificationStatus: String,
    @SerialName("service_radius_km") val serviceRadiusKm: Int = 50,
    val lat: Double? = null,
    val lon: Double? = null,
    val attributes: List<VehicleAttribute> = emptyList(),
)
