/*
 * Keeps the unread notification count for the tab badge, starting at 0 until the first successful
 * refresh. Each refresh() starts its own request in viewModelScope. Overlapping calls write their
 * results as they finish, so the last success to arrive sets the value.
 */
package ru.evdalia.customer.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.evdalia.core.data.AccountRepository
import ru.evdalia.core.network.ApiResult

/** Счётчик непрочитанных для значка на вкладке. */
class UnreadViewModel @Inject constructor(
    private val repository: AccountRepository,
) : ViewModel() {

    private val _unread = MutableStateFlow(0)
    val unread: StateFlow<Int> = _unread.asStateFlow()

    /** A failure keeps the last known count. */
    fun refresh() {
        viewModelScope.launch {
            val result = repository.unreadCount()
            if (result is ApiResult.Success) _unread.value = result.data
        }
    }
}
