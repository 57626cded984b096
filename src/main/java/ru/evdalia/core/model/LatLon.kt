/*
 * Holds a latitude and longitude pair as doubles, serializable with kotlinx.serialization, with
 * value-based equality.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class LatLon(val lat: Double, val lon: Double)
