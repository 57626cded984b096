package ru.evdalia.customer.ui.notifications

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import ru.evdalia.core.data.AccountRepository

class NotificationsViewModel @Inject constructor(private val repository: AccountRepository) : ViewModel()
