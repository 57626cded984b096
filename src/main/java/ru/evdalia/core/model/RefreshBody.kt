/*
 * Request body with one refresh string, serialized by kotlinx.serialization under the key
 * "refresh".
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshBody(val refresh: String)
