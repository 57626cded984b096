package ru.evdalia.core.network

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import ru.evdalia.core.data.TokenStore

/**
 * Реагирует на 401: один раз пробует refresh и повторяет запрос.
 * Если refresh не удался (или refresh-токена нет) — чистит сессию.
 * Не зацикливается.
 */
class TokenRefreshAuthenticator @Inject constructor(
    private val tokenStore: TokenStore,
    private val refreshApi: RefreshApi,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Запрос шёл без токена — обновлять нечего.
        if (response.request.header("Authorization") == null) return null
        // The count includes this response, so a value of 2 means the request already had one
        // retry and it also got 401.
        if (responseCount(response) >= 2) return null // повторный 401 — не зацикливаемся

        // Serialises concurrent 401s so that only one refresh request is sent at a time.
        synchronized(this) {
            // Если за время блокировки токен уже обновился другим потоком —
            // просто повторяем запрос с актуальным.
            val currentAccess = tokenStore.accessBlocking()
            val usedAccess = response.request.header("Authorization")?.removePrefix("Bearer ")
            // Another thread has already refreshed the token, so retry with the new one instead of
            // spending the refresh token again.
            if (currentAccess != null && currentAccess != usedAccess) {
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $currentAccess").build()
            }

            // Without a refresh token, return null without clearing the session.
            val refresh = tokenStore.refreshBlocking() ?: return null
            val refreshed = refreshApi.refreshBlocking(refresh)
            if (refreshed == null) {
                // Сессия мертва — чистим.
                runBlocking { tokenStore.clear() }
                return null
            }
            // The new tokens must be saved before the retry. Otherwise threads waiting on the lock
            // would see the old token and refresh again.
            runBlocking { tokenStore.updateAccess(refreshed.access, refreshed.refresh) }
            return response.request.newBuilder()
                .header("Authorization", "Bearer ${refreshed.access}").build()
        }
    }

    private fun responseCount(response: Response): Int {
        // Walk the priorResponse chain. For example, a single earlier response gives a count of 2.
        var r: Response? = response
        var count = 1
        while (r?.priorResponse != null) { count++; r = r.priorResponse }
        return count
    }
}
