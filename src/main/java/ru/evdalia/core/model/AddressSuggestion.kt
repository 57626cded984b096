package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Подсказка адреса или результат обратного геокодирования. */
@Serializable
data class AddressSuggestion(
    @SerialName("full_address") val fullAddress: String,
    val lat: Double,
    val lon: Double,
)
