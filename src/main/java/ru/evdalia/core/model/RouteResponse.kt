/*
 * Decodes a route result from snake_case JSON, with distance as text and duration as whole
 * minutes.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RouteResponse(
    @SerialName("distance_km") val distanceKm: String,
    @SerialName("duration_min") val durationMin: Int,
)
