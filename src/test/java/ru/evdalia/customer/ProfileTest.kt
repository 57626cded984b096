package ru.evdalia.customer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evdalia.customer.ui.common.formatMoney

/** The signed-in phone, role and wallet balance; "Выйти" back to login. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val core = TestCore()

    @Test fun showsUserAndBalanceThenLogsOut() {
        core.signIn("+79160000008")
        // Without this switch the deposit would not be credited before the balance is read.
        TestBackend.standIn.depositsPaid = true
        try {
            runBlocking { core.account.deposit("1500") }.ok()
        } finally {
            TestBackend.standIn.depositsPaid = false
        }
        val balance = formatMoney(runBlocking { core.account.wallet() }.ok().balance)
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Профиль")
            rule.onNodeWithText("Профиль").performClick()
            // The stored phone "+79160000008" is shown formatted.
            rule.waitForText("+7 (916) 000-00-08")
            rule.waitForText(balance)
            rule.onNodeWithText("Заказчик").assertExists()

            rule.onNodeWithText("Выйти").performScrollTo().performClick()
            rule.waitForText("Вход или регистрация")
            // Logging out clears the access token from the store TestCore shares.
            assertNull(runBlocking { core.tokenStore.access() })
        }
    }
}
