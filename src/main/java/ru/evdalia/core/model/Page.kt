/*
 * Holds one serializable page of generic results, with totals and optional neighbouring-page
 * references.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding tolerates missing keys, giving an empty single page.
 */
@Serializable
data class Page<T>(
    val count: Int = 0,
    val page: Int = 1,
    val pages: Int = 1,
    val next: String? = null,
    val previous: String? = null,
    val results: List<T> = emptyList()
)
