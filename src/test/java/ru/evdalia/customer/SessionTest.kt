package ru.evdalia.customer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An expired access token is refreshed once; a refused refresh ends the session. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val core = TestCore()

    @Test fun refreshesOnceThenLogsOutWhenRefused() {
        core.signIn()
        val first = runBlocking { core.tokenStore.access() }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Профиль")
            TestBackend.standIn.expireAccessTokens()
            // The call meets a 401; TestCore's authenticator refreshes and retries, so me() still
            // succeeds.
            assertEquals(TestCore.CUSTOMER_PHONE, runBlocking { core.auth.me() }.ok().phone)
            // The stored access token was replaced by the refresh.
            assertNotEquals(first, runBlocking { core.tokenStore.access() })

            TestBackend.standIn.expireAccessTokens()
            TestBackend.standIn.revokeRefreshTokens()
            // The app's next request meets a 401 and then a refused refresh, which clears the
            // session.
            rule.onNodeWithText("Заказы").performClick()
            rule.waitForText("Вход или регистрация")
            assertNull(runBlocking { core.tokenStore.access() })
        }
    }
}
