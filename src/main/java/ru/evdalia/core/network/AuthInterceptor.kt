/*
 * Adds the stored access token as a bearer Authorization header to outgoing requests.
 * NetworkModule installs it on the shared client, ahead of TokenRefreshAuthenticator's 401
 * handling.
 */
package ru.evdalia.core.network

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

import ru.evdalia.core.data.TokenStore

/** Подставляет Authorization: Bearer <access> в каждый защищённый запрос. */
class AuthInterceptor @Inject constructor(
    private val tokenStore: TokenStore,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // OTP/refresh — без токена.
        val path = request.url.encodedPath
        // A substring match, so both OTP calls and the token refresh go out untouched.
        if (path.contains("/auth/otp/") || path.contains("/auth/token/refresh/")) {
            return chain.proceed(request)
        }
        val access = tokenStore.accessBlocking()
        // With a null or blank token the request goes out unchanged, and a 401 on it then triggers
        // no refresh.
        val authed = if (!access.isNullOrBlank()) {
            request.newBuilder()
                .header("Authorization", "Bearer $access")
                .build()
        } else request
        return chain.proceed(authed)
    }
}
