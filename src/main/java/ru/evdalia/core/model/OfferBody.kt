/*
 * Serializable vehicle id, keyed as vehicle_id, plus a comment that defaults to empty when absent.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferBody(
    @SerialName("vehicle_id")
    val vehicleId: String,
    val comment: String = ""
)
