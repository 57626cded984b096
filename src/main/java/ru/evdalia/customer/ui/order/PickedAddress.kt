package ru.evdalia.customer.ui.order

/** Адрес формы заказа: текст поля и координаты, когда точка выбрана. */
data class PickedAddress(
    val fullAddress: String = "",
    val lat: Double? = null,
    val lon: Double? = null,
) {
    /**
     * Filled only when both coordinates are set; typed text without a picked point does not count.
     */
    val isFilled: Boolean get() = lat != null && lon != null
}
