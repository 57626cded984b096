package ru.evdalia.core.model

import kotlinx.serialization.Serializable

/** Категория техники в списке каталога. */
@Serializable
data class EquipmentCategory(
    val code: String,
    val name: String,
)
