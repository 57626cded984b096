/*
 * Serializable body wrapping a single required status string under JSON key status.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class VehicleStatusBody(
    val status: String,
)
