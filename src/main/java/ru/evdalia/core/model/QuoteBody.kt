package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ---------- Котировка ----------

@Serializable
data class QuoteBody(
    @SerialName("category_code")
    val categoryCode: String,
    val kind: String,
    @SerialName("payment_method")
    val paymentMethod: String,
    val points: List<LatLon>,
    val shifts: Int = 1,
    @SerialName("option_codes")
    val optionCodes: List<String> = emptyList(),
    val attributes: Map<String, Double> = emptyMap(),
)
