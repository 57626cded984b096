/*
 * Serializable authentication reply with access and refresh tokens, the user, and a new-user flag
 * read from is_new_user.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val access: String,
    val refresh: String,
    @SerialName("is_new_user") val isNewUser: Boolean,
    val user: User,
)
