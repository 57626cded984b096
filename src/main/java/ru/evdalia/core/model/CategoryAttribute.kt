/*
 * Describes one attribute of a category as a serializable record, mapping snake_case keys onto
 * Kotlin properties.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only code and name must be present when decoding; any other missing key takes its default, so
 * isRequired becomes true and step becomes "1".
 */
@Serializable
data class CategoryAttribute(
    val code: String,
    val name: String,
    @SerialName("short_name") val shortName: String = "",
    @SerialName("unit_label") val unitLabel: String = "",
    @SerialName("is_required") val isRequired: Boolean = true,
    @SerialName("min_value") val minValue: String? = null,
    @SerialName("max_value") val maxValue: String? = null,
    val step: String = "1",
)
