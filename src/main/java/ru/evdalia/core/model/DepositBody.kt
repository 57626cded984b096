/*
 * Request body that carries a deposit amount as a string.
 */
package ru.evdalia.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DepositBody(val amount: String)
