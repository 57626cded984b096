/*
 * Holds one order's full details as decoded by kotlinx.serialization, mapping snake_case JSON keys
 * onto camelCase properties and keeping every amount as a string.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if any of id, number, status, statusLabel, categoryName, scheduledAt or
 * totalAmount is missing. Other absent keys take defaults: "0" for amounts, empty text or lists,
 * and null for the vendor name and phone.
 */
@Serializable
data class OrderDetail(
    val id: String,
    val number: String,
    val status: String,
    @SerialName("status_label") val statusLabel: String,
    @SerialName("category_name") val categoryName: String,
    @SerialName("scheduled_at") val scheduledAt: String,
    @SerialName("total_amount") val totalAmount: String,
    @SerialName("final_amount") val finalAmount: String = "0",
    @SerialName("overtime_amount") val overtimeAmount: String = "0",
    @SerialName("overtime_hour_price") val overtimeHourPrice: String = "0",
    @SerialName("commission_amount") val commissionAmount: String = "0",
    @SerialName("vendor_payout_amount") val vendorPayout: String = "0",
    @SerialName("payment_method_label") val paymentLabel: String = "",
    val description: String = "",
    val addresses: List<OrderAddress> = emptyList(),
    val offers: List<OrderOffer> = emptyList(),
    @SerialName("customer_name") val customerName: String = "",
    @SerialName("customer_phone") val customerPhone: String = "",
    @SerialName("vendor_name") val vendorName: String? = null,
    @SerialName("vendor_phone") val vendorPhone: String? = null
)
