/*
 * Serializable verification body of phone, code and role; a missing first_name decodes as an empty
 * string.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtpVerifyBody(
    val phone: String,
    val code: String,
    val role: String,
    @SerialName("first_name") val firstName: String = "",
)
