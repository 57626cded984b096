package ru.evdalia.customer

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evdalia.core.data.TokenStore

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun showsLogin() {
        runBlocking { TokenStore(ApplicationProvider.getApplicationContext()).clear() }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Вход или регистрация").assertIsDisplayed()
            rule.onNodeWithText("Получить код").performScrollTo().assertIsDisplayed()
        }
    }

    @Test fun showsTabs() {
        runBlocking { TokenStore(ApplicationProvider.getApplicationContext()).save("a", "r", "CUSTOMER", "+79123456789") }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Заказать").assertIsDisplayed()
            rule.onNodeWithText("Профиль").assertIsDisplayed()
        }
    }
}
