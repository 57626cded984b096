/*
 * Holds a named group of catalog options as kotlinx serialization decodes it from JSON.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When is_required or options is missing from the input, it falls back to false or an empty list.
 */
@Serializable
data class OptionGroup(
    val code: String,
    val name: String,
    @SerialName("selection_mode")
    val selectionMode: String,
    @SerialName("is_required")
    val isRequired: Boolean = false,
    val options: List<CatalogOption> = emptyList(),
)
