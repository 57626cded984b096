/*
 * Serializable body carrying overtime hours as text under overtime_hours, defaulting to "0" when
 * absent.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FinishBody(
    @SerialName("overtime_hours") val overtimeHours: String = "0",
)
