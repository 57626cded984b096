/*
 * Drives TokenRefreshAuthenticator directly with hand-made 401 responses. It is backed by a real
 * TokenStore under Robolectric and a RefreshApi aimed at MockWebServer. session resets and seeds
 * the store, and tokens reads it back. requestCount and takeRequest show whether a refresh call
 * went out. Each test covers one branch: no token or a repeated 401, a token changed meanwhile, no
 * refresh token, a refused refresh and a successful one.
 */
package ru.evdalia.core.network

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evdalia.core.data.TokenStore

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    private val server = MockWebServer()
    /**
     * The store lives in the app context's storage, so every test calls session first to clear
     * what earlier tests left.
     */
    private val store = TokenStore(ApplicationProvider.getApplicationContext())
    private val authenticator = TokenRefreshAuthenticator(
        store,
        RefreshApi(NetworkModule.provideJson(), server.url("/").toString()),
    )

    @After fun stop() = server.shutdown()

    /** A 401 to a request that carried [access], after [prior] if given. */
    private fun unauthorized(access: String?, prior: Response? = null): Response {
        // This URL is never fetched; the request only carries the Authorization header into the
        // Response handed to the authenticator.
        val request = Request.Builder().url("http://app.test/api/v1/auth/me/")
            .apply { if (access != null) header("Authorization", "Bearer $access") }
            .build()
        // Setting priorResponse makes this 401 the answer to a retry, as in the second case of
        // givesUpWithoutTokenOrOnSecond401.
        return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
            .priorResponse(prior).build()
    }

    private fun session(access: String?, refresh: String?) = runBlocking {
        store.clear()
        // Passing only an access token stores it through updateAccess, so refresh() reads null, as
        // noRefreshTokenKeepsSession checks.
        if (access != null && refresh != null) store.save(access, refresh, "CUSTOMER", "+79123456789")
        else if (access != null) store.updateAccess(access)
    }

    private fun tokens() = runBlocking { store.access() to store.refresh() }

    @Test fun givesUpWithoutTokenOrOnSecond401() {
        session("a1", "r1")
        // A request without an Authorization header gets no retry, and no refresh is attempted.
        assertNull(authenticator.authenticate(null, unauthorized(null)))
        // A 401 that already has a prior response ends the chain; both cases leave the stored
        // tokens as they were.
        assertNull(authenticator.authenticate(null, unauthorized("a1", prior = unauthorized("a0"))))
        assertEquals(0, server.requestCount)
        assertEquals("a1" to "r1", tokens())
    }

    @Test fun retriesWithTokenRefreshedMeanwhile() {
        session("a2", "r2")
        // The failed request carried a1 while the store already holds a2, so the retry uses a2
        // without calling the refresh endpoint.
        val retry = authenticator.authenticate(null, unauthorized("a1"))
        assertEquals("Bearer a2", retry?.header("Authorization"))
        assertEquals(0, server.requestCount)
    }

    @Test fun noRefreshTokenKeepsSession() {
        session("a1", null)
        assertNull(authenticator.authenticate(null, unauthorized("a1")))
        assertEquals(0, server.requestCount)
        assertEquals("a1" to null, tokens())
    }

    @Test fun refusedRefreshClearsSession() {
        session("a1", "r1")
        // The refresh endpoint answers 401, which must leave both tokens cleared.
        server.enqueue(MockResponse().setResponseCode(401))
        assertNull(authenticator.authenticate(null, unauthorized("a1")))
        assertEquals(null to null, tokens())
    }

    @Test fun refreshSavesTokensAndRetries() {
        session("a1", "r1")
        // The refresh response carries both new tokens, and both must be saved.
        server.enqueue(MockResponse().setBody("""{"access":"a2","refresh":"r2"}"""))
        val retry = authenticator.authenticate(null, unauthorized("a1"))
        assertEquals("Bearer a2", retry?.header("Authorization"))
        assertEquals("a2" to "r2", tokens())
        // The one recorded request is the refresh call; its path and JSON body carrying the old
        // refresh token are checked.
        val sent = server.takeRequest()
        assertEquals("/api/v1/auth/token/refresh/", sent.path)
        assertEquals("""{"refresh":"r1"}""", sent.body.readUtf8())
    }
}
