/*
 * Holds a price split into named charge parts, each amount kept as a String and mapped to a
 * snake_case JSON key; the class does no arithmetic.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default or is nullable, so decoding fails if any of the eight keys is absent.
 */
@Serializable
data class PriceBreakdown(
    @SerialName("base_amount") val base: String,
    @SerialName("options_amount") val options: String,
    @SerialName("distance_amount") val distance: String,
    @SerialName("out_of_zone_amount") val outOfZone: String,
    @SerialName("tariff_amount") val tariff: String,
    @SerialName("vat_amount") val vat: String,
    @SerialName("total_amount") val total: String,
    @SerialName("overtime_hour_price") val overtimeHour: String,
)
