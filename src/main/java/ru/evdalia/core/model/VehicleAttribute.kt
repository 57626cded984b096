/*
 * Serializable vehicle attribute record; unitLabel maps to JSON key unit_label and may be omitted
 * when decoding.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VehicleAttribute(
    val code: String,
    val name: String,
    @SerialName("unit_label") val unitLabel: String = "",
    val value: String,
)
