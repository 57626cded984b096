/*
 * Turns each account-related ApiService call into an ApiResult so callers get errors as values
 * instead of thrown exceptions. Every method follows one pattern: a successful call is wrapped in
 * Success, an HTTP error response goes to parseHttpException, an IOException becomes a "network"
 * Failure, and any other Exception becomes an "unknown" Failure. The class keeps no state besides
 * the injected api, so its methods can be called in any order.
 */
package ru.evdalia.core.data

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException
import ru.evdalia.core.model.DepositBody
import ru.evdalia.core.model.Notification
import ru.evdalia.core.model.Wallet
import ru.evdalia.core.network.ApiResult
import ru.evdalia.core.network.ApiService
import ru.evdalia.core.network.parseHttpException

@Singleton
class AccountRepository @Inject constructor(
    private val api: ApiService,
) {
    suspend fun wallet(): ApiResult<Wallet> = try {
        ApiResult.Success(api.wallet())
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        // If the exception has no message, the fixed fallback text is used, so the Failure text is
        // never null.
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }

    /**
     * The amount string is wrapped in DepositBody and sent without any parsing or checks here.
     */
    suspend fun deposit(amount: String): ApiResult<Wallet> = try {
        ApiResult.Success(api.deposit(DepositBody(amount)))
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }

    suspend fun notifications(): ApiResult<List<Notification>> = try {
        // Only the results list from the response is returned; the rest of the response is
        // dropped.
        ApiResult.Success(api.notifications().results)
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }

    suspend fun unreadCount(): ApiResult<Int> = try {
        // Only the unread field from the response is returned.
        ApiResult.Success(api.unreadCount().unread)
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }

    suspend fun markRead(id: String): ApiResult<Notification> = try {
        ApiResult.Success(api.markRead(id))
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }
}
