package ru.evdalia.customer.ui.profile

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import ru.evdalia.core.data.AccountRepository
import ru.evdalia.core.data.AuthRepository

class ProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val accountRepository: AccountRepository,
) : ViewModel()
