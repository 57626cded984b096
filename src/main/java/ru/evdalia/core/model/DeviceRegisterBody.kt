/*
 * Request body that pairs a push token with its transport and the device name.
 */
package ru.evdalia.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegisterBody(
    val token: String,
    val transport: String,
    @SerialName("device_name") val deviceName: String,
)
