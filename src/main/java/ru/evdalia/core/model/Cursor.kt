package ru.evdalia.core.model

import kotlinx.serialization.Serializable

/** Страница списка с курсорной пагинацией. */
@Serializable
data class Cursor<T>(
    val results: List<T> = emptyList(),
)
