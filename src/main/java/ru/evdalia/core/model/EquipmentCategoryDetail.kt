/*
 * Serializable equipment category record carrying its attributes and option groups, read from
 * snake_case keys.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, code and name are required; the other fields take their defaults when absent.
 */
@Serializable
data class EquipmentCategoryDetail(
    val id: String,
    val code: String,
    val name: String,
    val description: String = "",
    @SerialName("is_active") val isActive: Boolean = true,
    val attributes: List<CategoryAttribute> = emptyList(),
    @SerialName("option_groups") val optionGroups: List<OptionGroup> = emptyList(),
)
