/*
 * User record with a phone string and a role string.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val phone: String,
    val role: String,
)
