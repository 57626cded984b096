/*
 * Follows an order's detail screen through its statuses with two sessions: the app's customer and
 * a vendor Party from TestCore, which acts on the same order through its own repositories. open
 * goes to the Orders tab, waits for the clickable card bearing the order number and then for the
 * detail header. Vendor actions taken behind the screen are seen either as a refusal or by going
 * back and reopening the order. Each test ends by checking the order's status on the server.
 */
package ru.evdalia.customer

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evdalia.core.network.ApiResult

@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun open(number: String) {
        rule.waitForText("Заказы")
        rule.onNodeWithText("Заказы").performClick()
        // Matches only the clickable card, not other nodes that show the same number.
        val card = hasText(number) and hasClickAction()
        rule.waitUntil(10_000) { rule.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(card).performClick()
        rule.waitForText("Заказ $number")
    }

    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test fun acceptOfferThenCloseAndRate() {
        val core = TestCore()
        core.signIn()
        val order = core.placeOrder()
        val party = core.party()
        party.offer(order.id)
        ActivityScenario.launch(MainActivity::class.java).use {
            open(order.number)
            rule.waitForText("Ожидает ответа")
            // Accepting the offer assigns the vendor, and the screen then shows the vendor's phone
            // and the offer's accepted state.
            tap("Принять")
            rule.waitForText("Исполнитель назначен")
            rule.waitForText(TestCore.VENDOR_PHONE)
            rule.waitForText("Принято")

            // The vendor starts behind the screen's back: cancelling is refused with the stand-in's message.
            runBlocking { party.orders.startOrder(order.id) }.ok()
            tap("Отменить заказ")
            rule.waitForText("Нельзя отменить заказ — заказ в статусе «В работе»")

            // The vendor finishes; going back and reopening loads the new status.
            runBlocking { party.orders.finishOrder(order.id) }.ok()
            rule.onNodeWithContentDescription("Назад").performClick()
            open(order.number)
            rule.waitForText("Работы завершены")
            tap("Закрыть заказ")
            rule.waitForText("Закрыт")
            // The content description picks the fourth rating star.
            rule.onNodeWithContentDescription("Оценка 4").performScrollTo().performClick()
            rule.onNodeWithText("Комментарий").performScrollTo().performTextInput("Всё хорошо")
            tap("Отправить отзыв")
            // The button comes back once the review call (and the reload) is over.
            rule.waitUntil(10_000) { runCatching { rule.onNodeWithText("Отправить отзыв").assertIsEnabled() }.isSuccess }
        }
        // Reads the status through the customer's own session after the UI is closed.
        assertEquals("CLOSED", runBlocking { core.orders.order(order.id) }.ok().status)
        // The app's review went through: a second one is refused.
        val again = runBlocking { core.orders.rate(order.id, 5) }
        // The cast throws if the second review succeeded, so the test also fails in that case.
        assertEquals("already_reviewed", (again as ApiResult.Failure).code)
    }

    @Test fun cancel() {
        val core = TestCore()
        core.signIn()
        val order = core.placeOrder()
        ActivityScenario.launch(MainActivity::class.java).use {
            open(order.number)
            // An order with no offers yet can be cancelled straight away.
            tap("Отменить заказ")
            rule.waitForText("Отменён")
        }
        assertEquals("CANCELLED", runBlocking { core.orders.order(order.id) }.ok().status)
    }
}
