/*
 * Carries one order address with its role, display label and coordinates.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the six fields has a default, so decoding requires every key, with role_label and
 * full_address in snake case.
 */
@Serializable
data class OrderAddress(
    val id: String,
    val role: String,
    @SerialName("role_label")
    val roleLabel: String,
    @SerialName("full_address")
    val fullAddress: String,
    val lat: Double,
    val lon: Double,
)
