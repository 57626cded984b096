/*
 * Exposes the repository's login flag to the UI as a StateFlow and passes logout requests to the
 * repository on the view model's coroutine scope.
 */
package ru.evdalia.customer.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.evdalia.core.data.AuthRepository

/** Состояние авторизации пользователя. */
class SessionViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    /** null — значение ещё не получено. */
    val isLoggedIn: StateFlow<Boolean?> = authRepository.isLoggedIn
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun logout() {
        // Returns at once; the repository call runs in viewModelScope and is cancelled with it
        // when the view model is cleared.
        viewModelScope.launch { authRepository.logout() }
    }
}
