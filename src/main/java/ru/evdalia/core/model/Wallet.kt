package ru.evdalia.core.model

import kotlinx.serialization.Serializable

/** Баланс кошелька; сумма строкой, как и остальные деньги. */
@Serializable
data class Wallet(val balance: String)
