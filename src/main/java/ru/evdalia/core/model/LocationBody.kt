/*
 * Carries a latitude and longitude as a kotlinx-serializable value, with the same fields as LatLon
 * but as a distinct type.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationBody(val lat: Double, val lon: Double)
