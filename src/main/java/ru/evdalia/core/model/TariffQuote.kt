/*
 * One priced tariff offer decoded from snake_case JSON, nesting its price breakdown.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only badge may be omitted from input, since it alone has a default value.
 */
@Serializable
data class TariffQuote(
    @SerialName("quote_id") val quoteId: String,
    @SerialName("tariff_code") val tariffCode: String,
    @SerialName("tariff_name") val tariffName: String,
    val badge: String = "",
    @SerialName("eta_minutes") val etaMinutes: Int,
    @SerialName("total_amount") val totalAmount: String,
    val breakdown: PriceBreakdown,
)
