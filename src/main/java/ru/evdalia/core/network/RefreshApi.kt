package ru.evdalia.core.network

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import ru.evdalia.core.model.RefreshResponse

/**
 * Отдельный «сырой» вызов /auth/token/refresh/ для Authenticator'а —
 * отдельный мини-OkHttp, БЕЗ interceptor и authenticator, чтобы не
 * получить рекурсию (401 на самом refresh → снова authenticate).
 */
@Singleton
class RefreshApi @Inject constructor(
    private val json: Json,
    @Named("baseUrl") private val baseUrl: String,
) {
    /**
     * This client has no interceptor and no authenticator. A 401 on refresh therefore just returns
     * null instead of recursing into authenticate.
     */
    private val client = OkHttpClient.Builder().build() // чистый клиент без auth

    /** Возвращает новые токены или null, если refresh невалиден/устарел или запрос упал. */
    fun refreshBlocking(refreshToken: String): RefreshResponse? = runCatching {
        // The token is inserted into the JSON by hand without escaping, so any token containing
        // quotes would produce invalid JSON.
        val body = "{\"refresh\":\"$refreshToken\"}"
            .toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url("${baseUrl.trimEnd('/')}/api/v1/auth/token/refresh/")
            .post(body)
            .build()
        client.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) return null
            val raw = resp.body?.string() ?: return null
            json.decodeFromString(RefreshResponse.serializer(), raw)
        }
    }.getOrNull()
}
