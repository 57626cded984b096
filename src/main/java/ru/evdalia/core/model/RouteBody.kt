/*
 * Serializable payload that wraps a list of LatLon points and keeps their order.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RouteBody(
    val points: List<LatLon>,
)
