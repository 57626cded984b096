/*
 * Holds the state of one order's detail screen and runs its load and its four actions through
 * OrderRepository. load must come first, because it stores the order id that every action then
 * uses. Every action passes through act, which lets only one request run at a time, and fetch is
 * the single path that writes a fresh order into the state.
 */
package ru.evdalia.customer.ui.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.evdalia.core.data.OrderRepository
import ru.evdalia.core.network.ApiResult

class OrderDetailViewModel @Inject constructor(
    private val repository: OrderRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OrderDetailState())
    val state: StateFlow<OrderDetailState> = _state.asStateFlow()

    /**
     * Set by load and reused by every action, so each action targets the order most recently
     * loaded.
     */
    private var orderId: String = ""

    fun load(orderId: String) {
        this.orderId = orderId
        // Clears the old error right away so that a stale message disappears as soon as a reload
        // starts.
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch { fetch() }
    }

    fun acceptOffer(offerId: String) = act { repository.acceptOffer(orderId, offerId) }

    fun cancel() = act { repository.cancelOrder(orderId) }

    fun close() = act { repository.closeOrder(orderId) }

    fun rate(rating: Int, comment: String) = act { repository.rate(orderId, rating, comment) }

    private suspend fun fetch() {
        // A failure keeps the previous order in the state and only adds the message, so the card
        // stays visible next to the error.
        when (val r = repository.order(orderId)) {
            is ApiResult.Success -> _state.update { it.copy(order = r.data, isLoading = false) }
            is ApiResult.Failure -> _state.update { it.copy(isLoading = false, error = r.message) }
        }
    }

    /**
     * Runs one action at a time: a call while another is in flight is ignored. On success the order
     * is reloaded before isActing clears, so the buttons come back for the new status only.
     */
    private fun act(call: suspend () -> ApiResult<*>) {
        if (_state.value.isActing) return
        _state.update { it.copy(isActing = true, error = null) }
        viewModelScope.launch {
            when (val r = call()) {
                is ApiResult.Success -> fetch()
                is ApiResult.Failure -> _state.update { it.copy(error = r.message) }
            }
            // Runs after both branches, so the buttons unlock after a failure too.
            _state.update { it.copy(isActing = false) }
        }
    }
}
