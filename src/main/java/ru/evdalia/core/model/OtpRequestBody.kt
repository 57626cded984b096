/*
 * Serializable request body whose only field is the phone number.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class OtpRequestBody(val phone: String)
