/*
 * Holds the notifications list state for the screen and talks to AccountRepository. load fetches
 * the list. markRead and markAllRead mark items read on the server and swap in the notifications
 * it returns. init starts the first load, and viewModelScope runs the launched block at once up to
 * its first suspension, so isLoading is already true before the constructor returns.
 */
package ru.evdalia.customer.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.evdalia.core.data.AccountRepository
import ru.evdalia.core.network.ApiResult

class NotificationsViewModel @Inject constructor(
    private val repository: AccountRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(NotificationsState())
    val state: StateFlow<NotificationsState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // The previous error is cleared and the current items are kept while the request runs.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = repository.notifications()) {
                is ApiResult.Success -> _state.update { it.copy(items = result.data, isLoading = false) }
                is ApiResult.Failure -> _state.update { it.copy(isLoading = false, error = result.message) }
            }
        }
    }

    fun markRead(id: String) {
        // Each tap starts its own coroutine, so two quick taps send two independent requests.
        viewModelScope.launch { markReadNow(id) }
    }

    /** Marks the unread items one by one, in the order they are listed. */
    fun markAllRead() {
        // The unread ids are taken before launching. Each request waits for the previous one, and
        // a failure sets error but does not stop the remaining requests.
        val unread = _state.value.items.filter { !it.isRead }
        viewModelScope.launch {
            unread.forEach { markReadNow(it.id) }
        }
    }

    // The item is replaced by the notification the server returns.
    private suspend fun markReadNow(id: String) {
        // Items are matched by id. If the id is no longer in the list, a success changes nothing,
        // while a failure still sets error.
        when (val result = repository.markRead(id)) {
            is ApiResult.Success -> _state.update { state ->
                state.copy(items = state.items.map { if (it.id == id) result.data else it })
            }
            is ApiResult.Failure -> _state.update { it.copy(error = result.message) }
        }
    }
}
