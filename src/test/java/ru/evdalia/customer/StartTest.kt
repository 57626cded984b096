package ru.evdalia.customer

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun showsLogin() {
        TestCore().signOut()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Вход или регистрация")
            rule.onNodeWithText("Получить код").performScrollTo().assertIsDisplayed()
        }
    }

    @Test fun showsTabs() {
        TestCore().signIn()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Заказать")
            rule.onNode(hasText("Заказать") and isSelected()).assertIsDisplayed()
            rule.onNodeWithText("Заказы").assertIsDisplayed()
            rule.onNodeWithText("Уведомления").assertIsDisplayed()
            rule.onNodeWithText("Профиль").assertIsDisplayed()
        }
    }
}
