/*
 * Holds the order detail screen state: loaded order, loading and action flags, error.
 */
package ru.evdalia.customer.ui.order

import ru.evdalia.core.model.OrderDetail

data class OrderDetailState(
    val order: OrderDetail? = null,
    val isLoading: Boolean = true,
    val isActing: Boolean = false,
    val error: String? = null,
)
