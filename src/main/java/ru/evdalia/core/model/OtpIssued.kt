/*
 * Serializable reply describing an issued one-time code, read from snake_case keys; a missing
 * debug_code decodes as null.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtpIssued(
    @SerialName("expires_in") val expiresIn: Int,
    @SerialName("resend_after") val resendAfter: Int,
    @SerialName("debug_code") val debugCode: String? = null,
)
