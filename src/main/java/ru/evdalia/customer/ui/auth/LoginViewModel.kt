/*
 * Runs a two-step phone and one-time-code login, keeping all screen data in one LoginState flow.
 * requestCode sends the phone in "+digits" form and, on success, moves to the CODE step and starts
 * a resend countdown. verifyCode sends phone, code and the CUSTOMER role, then calls the caller's
 * callback on success. Both requests are skipped while one is loading or the input is invalid.
 */
package ru.evdalia.customer.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.evdalia.core.data.AuthRepository
import ru.evdalia.core.designsystem.normalizePhoneDigits
import ru.evdalia.core.network.ApiResult

class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginState())
    val state: StateFlow<LoginState> = _state.asStateFlow()

    /**
     * Keeps the running countdown so that starting a new one cancels the old one first.
     */
    private var countdownJob: Job? = null

    fun onPhoneChange(value: String) {
        _state.update { it.copy(phone = normalizePhoneDigits(value), error = null) }
    }

    fun onCodeChange(value: String) {
        // Keeps only digits, so pasted "12-34" becomes "1234".
        _state.update { it.copy(code = value.filter(Char::isDigit), error = null) }
    }

    fun backToPhone() {
        _state.update { it.copy(step = LoginStep.PHONE, code = "", error = null) }
    }

    fun requestCode() {
        val current = _state.value
        // Returns without a request when the phone fails isPhoneValid or a request is already
        // loading; the launched call uses the phone captured here.
        if (!current.isPhoneValid || current.isLoading) return
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = authRepository.requestOtp(current.phoneE164)) {
                is ApiResult.Success -> {
                    // Подставляем код, если сервер его вернул
                    _state.update {
                        it.copy(
                            step = LoginStep.CODE,
                            isLoading = false,
                            code = result.data.debugCode.orEmpty(),
                        )
                    }
                    // The server's resendAfter drives the countdown; for example, 60 shows
                    // resendIn 60, 59 and on down to 1, then 0.
                    startCountdown(result.data.resendAfter)
                }
                is ApiResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = result.message)
                }
            }
        }
    }

    fun verifyCode(onSuccess: () -> Unit) {
        val current = _state.value
        if (!current.isCodeValid || current.isLoading) return
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = authRepository.verifyOtp(current.phoneE164, current.code, ROLE)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(isLoading = false) }
                    // Loading is cleared before onSuccess runs inside the viewModelScope
                    // coroutine.
                    onSuccess()
                }
                is ApiResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = result.message)
                }
            }
        }
    }

    /**
     * Publishes resendIn once per second from seconds down to 1, then 0; zero or negative seconds
     * set 0 at once.
     */
    private fun startCountdown(seconds: Int) {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            var left = seconds
            while (left > 0) {
                _state.update { it.copy(resendIn = left) }
                delay(1_000)
                left--
            }
            _state.update { it.copy(resendIn = 0) }
        }
    }

    private companion object {
        const val ROLE = "CUSTOMER"
    }
}
