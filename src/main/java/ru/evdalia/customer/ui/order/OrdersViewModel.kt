/*
 * Keeps the list of the customer's orders in a state flow and loads it from OrderRepository. The
 * first load starts in init, and later calls of load replace the items on success.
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
import ru.evdalia.core.model.Order
import ru.evdalia.core.network.ApiResult

/** isLoading starts true, so the list shows loading until the first answer. */
data class OrdersState(
    val items: List<Order> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
)

class OrdersViewModel @Inject constructor(
    private val repository: OrderRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OrdersState())
    val state: StateFlow<OrdersState> = _state.asStateFlow()

    init {
        // The load starts here, so the list request is already running before the screen first
        // collects the state.
        load()
    }

    fun load() {
        viewModelScope.launch {
            // The old error is cleared and the old items are kept, so a failed reload still holds
            // the earlier list.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val r = repository.myOrders()) {
                is ApiResult.Success -> _state.update { it.copy(items = r.data, isLoading = false) }
                is ApiResult.Failure -> _state.update { it.copy(isLoading = false, error = r.message) }
            }
        }
    }
}
