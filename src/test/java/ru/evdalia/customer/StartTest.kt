/*
 * Smoke tests of the launch. A signed-out store shows the login screen, and a signed-in one shows
 * the four tabs with "Заказать" selected. A last check pins the names of a set of resource ids.
 */
package ru.evdalia.customer

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun showsLogin() {
        // The TokenStore outlives a single test, so the state is set before each launch.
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

    @Test fun keepsCheckedInResourceIds() {
        // Needs no activity; the application context's resources resolve the ids.
        val res = ApplicationProvider.getApplicationContext<Context>().resources
        val ids = mapOf(
            R.drawable.ic_launcher_foreground to "drawable/ic_launcher_foreground", R.drawable.img_hero_login to "drawable/img_hero_login",
            R.mipmap.ic_launcher to "mipmap/ic_launcher", R.mipmap.ic_launcher_round to "mipmap/ic_launcher_round",
            R.style.Theme_Prokat_Splash to "style/Theme.Prokat.Splash", R.string.app_name to "string/app_name",
            R.color.brand to "color/brand", R.color.ic_background to "color/ic_background", R.color.white to "color/white",
        )
        // getResourceName returns "package:type/name", so a renamed, moved or retyped resource
        // fails here.
        ids.forEach { (id, name) -> assertEquals("ru.evdalia.customer:$name", res.getResourceName(id)) }
    }
}
