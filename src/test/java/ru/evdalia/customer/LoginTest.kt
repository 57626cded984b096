package ru.evdalia.customer

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evdalia.customer.di.NetworkConfigModule
import ru.evdalia.stubs.BackendStandIn

/** Phone → code → tabs against the stand-in; wrong code, back to phone, no connection. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * An empty compose rule does not launch an activity; each test launches MainActivity itself
     * through ActivityScenario.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val core = TestCore()

    @Test fun logsInByPhoneAndCode() {
        core.signOut()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Получить код")
            rule.onNodeWithText("Получить код").performScrollTo().assertIsNotEnabled()
            rule.onNodeWithText("Телефон").performTextInput("8 912 345-67-89")
            // The input "8 912 345-67-89" is shown as "+7 (912) 345-67-89": the leading 8 becomes
            // +7.
            rule.onNodeWithText("+7 (912) 345-67-89").assertExists()
            rule.onNodeWithText("Получить код").assertIsEnabled().performClick()
            rule.waitForText("Введите код")
            rule.onNodeWithText("Отправить повторно через", substring = true).assertExists()
            // The code field arrives pre-filled, and its text is read from the editable-text
            // semantics.
            val code = rule.onNodeWithText("Код из смс").editableText()
            assertEquals(4, code.length)

            // Picks a code that surely differs from the pre-filled one: "0000", or "1111" when the
            // field already holds "0000".
            rule.onNodeWithText("Код из смс").performTextReplacement(if (code == "0000") "1111" else "0000")
            rule.onNodeWithText("Войти").performScrollTo().performClick()
            rule.waitForText("Неверный код")
            rule.onNodeWithText("Введите код").assertExists()

            rule.onNodeWithText("Изменить номер").performScrollTo().performClick()
            rule.waitForText("Вход или регистрация")
            // A fresh request fills the field again, and that code is submitted unchanged below.
            rule.onNodeWithText("Получить код").performScrollTo().performClick()
            rule.waitForText("Войти")
            rule.onNodeWithText("Войти").performScrollTo().performClick()
            rule.waitForText("Заказать")
            // A successful login leaves an access token in the store the app shares with TestCore.
            assertNotNull(runBlocking { core.tokenStore.access() })
        }
    }

    @Test fun showsNoConnection() {
        core.signOut()
        val stopped = BackendStandIn().run { start().also { shutdown() } }
        System.setProperty(NetworkConfigModule.BASE_URL_PROPERTY, stopped)
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                rule.waitForText("Телефон")
                // Ten digits with no prefix are enough to enable the request button.
                rule.onNodeWithText("Телефон").performTextInput("9123456789")
                rule.onNodeWithText("Получить код").performScrollTo().performClick()
                rule.waitForText("Нет связи с сервером. Проверьте интернет.")
            }
        } finally {
            System.setProperty(NetworkConfigModule.BASE_URL_PROPERTY, TestBackend.baseUrl)
        }
    }
}
