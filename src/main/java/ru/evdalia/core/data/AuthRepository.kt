/*
 * Handles login by a one-time phone code through ApiService and keeps the resulting session in
 * TokenStore. Both code requests first normalize the phone number. A successful verifyOtp saves
 * the tokens, role and phone, then registers the device for push before returning the user.
 * Network calls go through apiCall, so errors come back as ApiResult.Failure instead of
 * exceptions.
 */
package ru.evdalia.core.data

import android.os.Build
import android.util.Log

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

import retrofit2.HttpException

import ru.evdalia.core.model.DeviceRegisterBody
import ru.evdalia.core.model.OtpIssued
import ru.evdalia.core.model.OtpRequestBody
import ru.evdalia.core.model.OtpVerifyBody
import ru.evdalia.core.model.User
import ru.evdalia.core.network.ApiResult
import ru.evdalia.core.network.ApiService
import ru.evdalia.core.network.parseHttpException
import ru.evdalia.core.push.PushTokenProvider

@Singleton
class AuthRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    private val pushTokenProvider: PushTokenProvider,
) {

    /**
     * Both flows are read from TokenStore, so they change after verifyOtp saves a session or
     * logout clears it.
     */
    val isLoggedIn: Flow<Boolean> = tokenStore.isLoggedInFlow
    val role: Flow<String?> = tokenStore.roleFlow

    suspend fun requestOtp(phone: String): ApiResult<OtpIssued> =
        apiCall { api.requestOtp(OtpRequestBody(normalizePhone(phone))) }

    suspend fun verifyOtp(phone: String, code: String, role: String): ApiResult<User> {
        val result = apiCall {
            api.verifyOtp(
                OtpVerifyBody(
                    phone = normalizePhone(phone),
                    code = code,
                    role = role,
                ),
            )
        }
        // A Failure is returned unchanged, so nothing is saved and no device is registered.
        val response = when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Failure -> return result
        }
        tokenStore.save(
            access = response.access,
            refresh = response.refresh,
            role = response.user.role,
            phone = response.user.phone,
        )
        // The Boolean is ignored: a failed push registration does not turn a finished login into a
        // failure.
        registerDevice()
        return ApiResult.Success(response.user)
    }

    suspend fun me(): ApiResult<User> = apiCall { api.me() }

    suspend fun logout() = tokenStore.clear()

    /**
     * Регистрирует девайс на сервере, чтобы приходили пуши.
     * Не бросает исключений: при неудаче (нет push-токена или ошибка запроса)
     * просто возвращает false.
     */
    suspend fun registerDevice(): Boolean {
        val token = runCatching { pushTokenProvider.getToken() }
            .onFailure { Log.w(TAG, "Не удалось получить push-токен: ${it.message}") }
            .getOrNull()
            ?: return false
        val body = DeviceRegisterBody(
            token = token,
            transport = pushTokenProvider.transport,
            deviceName = "${Build.MANUFACTURER} ${Build.MODEL}".take(100),
        )
        val result = apiCall { api.registerDevice(body) }
        return result is ApiResult.Success
    }

    private fun normalizePhone(raw: String): String {
        // Приводит номер к виду +7XXXXXXXXXX: ведущая 8 заменяется на 7,
        // к десятизначному номеру добавляется 7.
        val digits = raw.filter { it.isDigit() }
        // Example: "8 (912) 345-67-89" gives the digits 89123456789, 11 long and starting with 8,
        // so it becomes 79123456789 and returns +79123456789. A 10-digit "9123456789" gets a
        // leading 7. Any other length passes through unchanged and only gains the plus.
        val withRu = when {
            digits.length == 11 && digits.startsWith("8") -> "7${digits.drop(1)}"
            digits.length == 10 -> "7$digits"
            else -> digits
        }
        return "+$withRu"
    }

    private companion object {
        const val TAG = "AuthRepository"
    }
}

// Выполняет запрос и сворачивает исключения в ApiResult.Failure.
private inline fun <T> apiCall(block: () -> T): ApiResult<T> =
    try {
        // HttpException and IOException are caught before the general Exception, so server errors
        // and connection errors each get their own failure. Anything else becomes an "unknown"
        // failure.
        ApiResult.Success(block())
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }
