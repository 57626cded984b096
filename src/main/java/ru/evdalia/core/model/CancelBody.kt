/*
 * Serializable body carrying a cancellation reason, which callers may omit since it has a default.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CancelBody(val reason: String = "")
