/*
 * Holds a vehicle's fields as a kotlinx-serializable data class, mapping three properties to
 * snake_case keys.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, category, title and plateNumber must be present, while omitted fields fall back
 * to their defaults, such as a 50 km radius.
 */
@Serializable
data class VehicleWriteBody(
    val category: String,
    val title: String,
    val brand: String = "",
    val model: String = "",
    val year: Int? = null,
    @SerialName("plate_number") val plateNumber: String,
    @SerialName("service_radius_km") val serviceRadiusKm: Int = 50,
    val attributes: Map<String, Double> = emptyMap(),
    @SerialName("option_codes") val optionCodes: List<String> = emptyList(),
)
