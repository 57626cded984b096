package ru.evdalia.customer

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun listsMyOrderAndOpensIt() {
        val core = TestCore()
        core.signIn()
        val order = core.placeOrder()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Заказы")
            rule.onNodeWithText("Заказы").performClick()
            // All three matchers must hold on one node, so the number and the status must sit on
            // the same card.
            val card = hasText(order.number) and hasText("Поиск исполнителя") and hasClickAction()
            rule.waitUntil(10_000) { rule.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(card).performClick()
            rule.waitForText("Заказ ${order.number}")
        }
    }

    /** A vendor's session: the stand-in refuses the customer's list with its message. */
    @Test fun showsRefusalWithRetry() {
        // Signs in as VENDOR into the store the app shares, so the app itself runs with a vendor
        // session.
        TestCore().signIn(role = "VENDOR", phone = "+79990003344")
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Заказы")
            rule.onNodeWithText("Заказы").performClick()
            rule.waitForText("Действие доступно только заказчику")
            // The refusal comes with a retry button rather than an empty list.
            rule.onNodeWithText("Повторить").assertIsDisplayed()
        }
    }
}
