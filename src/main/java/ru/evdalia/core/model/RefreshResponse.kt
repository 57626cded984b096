/*
 * Serializable payload with a required access string and an optional refresh string that is null
 * when omitted.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshResponse(
    val access: String,
    val refresh: String? = null,
)
