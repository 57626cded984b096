/*
 * Loads the profile screen's user and wallet once, when the view model is created, and publishes
 * them together as one ProfileState. Nothing reloads them afterwards, so a failure stays on screen
 * until a new view model is made.
 */
package ru.evdalia.customer.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.evdalia.core.data.AccountRepository
import ru.evdalia.core.data.AuthRepository
import ru.evdalia.core.model.User
import ru.evdalia.core.network.ApiResult

/** user and balance stay null until loaded, and each stays null if its call fails. */
data class ProfileState(
    val user: User? = null,
    val balance: String? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
)

class ProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val accountRepository: AccountRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileState())
    val state: StateFlow<ProfileState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // The two calls run one after the other, so the wallet request waits for the user
            // request to finish.
            val user = authRepository.me()
            val wallet = accountRepository.wallet()
            // The user's failure is shown first when both calls fail.
            _state.value = ProfileState(
                user = (user as? ApiResult.Success)?.data,
                balance = (wallet as? ApiResult.Success)?.data?.balance,
                isLoading = false,
                error = (user as? ApiResult.Failure)?.message ?: (wallet as? ApiResult.Failure)?.message,
            )
        }
    }
}
