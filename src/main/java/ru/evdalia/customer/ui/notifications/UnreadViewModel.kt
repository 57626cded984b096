package ru.evdalia.customer.ui.notifications

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.evdalia.core.data.AccountRepository

class UnreadViewModel @Inject constructor(private val repository: AccountRepository) : ViewModel() {
    val unread: StateFlow<Int> = MutableStateFlow(0)
    fun refresh() {}
}
