/*
 * Holds coordinates and an optional full address for JSON serialization.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing full_address key decodes as an empty string.
 */
@Serializable
data class OrderAddressBody(
    val lat: Double,
    val lon: Double,
    @SerialName("full_address") val fullAddress: String = "",
)
