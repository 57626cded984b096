/*
 * Holds one catalog option in the shape kotlinx.serialization reads and writes.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields take their defaults, so decoding needs only id, code and name; the price modifiers
 * stay strings.
 */
@Serializable
data class CatalogOption(
    val id: String,
    val code: String,
    val name: String,
    val description: String = "",
    @SerialName("price_modifier_percent") val pricePercent: String = "0",
    @SerialName("price_modifier_fixed") val priceFixed: String = "0",
    @SerialName("is_default") val isDefault: Boolean = false
)
