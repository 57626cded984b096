package ru.evdalia.customer.ui.auth

import ru.evdalia.core.designsystem.PHONE_DIGITS

data class LoginState(
    val step: LoginStep = LoginStep.PHONE,
    /** Вводимый номер, только цифры без +. */
    val phone: String = "",
    val code: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    /** Секунд до повторной отправки; 0 — можно отправить снова. */
    val resendIn: Int = 0,
) {
    /**
     * Accepts only 11 digits starting with 7, e.g. "79991234567"; phoneE164 then yields
     * "+79991234567".
     */
    val isPhoneValid: Boolean get() = phone.length == PHONE_DIGITS && phone.startsWith("7")
    val isCodeValid: Boolean get() = code.length >= 4
    val phoneE164: String get() = "+$phone"
}
