package ru.evdalia.customer

import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evdalia.core.model.LatLon
import ru.evdalia.core.model.QuoteBody
import ru.evdalia.customer.ui.common.formatMoney
import ru.evdalia.customer.ui.order.OrderCreateViewModel

@RunWith(RobolectricTestRunner::class)
class OrderCreateTest {
    @get:Rule val rule = createEmptyComposeRule()

    private val from = "Москва, Тверская улица, 7"
    private val to = "Москва, Ленинский проспект, 30"

    /**
     * Counts nodes in the merged tree; 0 means the text is not on screen.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun type(label: String, text: String) {
        rule.onNodeWithText(label).performScrollTo().performTextInput(text)
        // Suggestions wait 350 ms on the main looper, whose clock Robolectric moves only when told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
    }

    /** The stand-in's economy total for the form's defaults plus [kind], [shifts], [extra] options, [at] addresses. */
    private fun economy(core: TestCore, kind: String, shifts: Int, extra: List<String>, vararg at: String) = runBlocking {
        // Each address string is resolved to the coordinates of its first suggestion, in the given
        // order.
        val points = at.map { a -> core.orders.suggestAddresses(a).ok().first().let { LatLon(it.lat, it.lon) } }
        // The two default options are always included; extra adds the ones the test switches on.
        val options = listOf("MANIP_BODY_STD", "MANIP_RIGGER") + extra
        // Formatted with the app's formatMoney, so the result can be waited for as on-screen text;
        // it takes the first quote returned.
        formatMoney(core.orders.quote(QuoteBody("MANIPULATOR", kind, "CASH", points, shifts, options)).ok().first().totalAmount)
    }

    @Test fun createsOrder() {
        val core = TestCore().apply { signIn() }
        // nanoTime makes the comment unique, so single() below finds this order among orders left
        // by other tests.
        val note = "Комментарий ${System.nanoTime()}"
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Автокран")
            // Before an address is chosen the form shows an approximate estimate under this label.
            rule.waitForText("≈ приблизительно")
            rule.waitForText("Эконом")
            // The create button starts disabled.
            rule.onNodeWithText("Создать заказ").performScrollTo().assertIsNotEnabled()

            type("Адрес подачи", "Тве")
            rule.waitForText(from)
            tap(from)
            // With one address the price must equal a TRANSFER quote for 1 shift, and the
            // approximate label must be gone.
            rule.waitForText(economy(core, "TRANSFER", 1, emptyList(), from))
            assertEquals(0, count("≈ приблизительно"))

            tap("Рейс")
            // After switching to TRIP the tariff disappears until a destination is chosen.
            rule.waitUntil(20_000) { count("Эконом") == 0 }
            type("Куда", "Лен")
            rule.waitForText(to)
            tap(to)
            // One step of the shift stepper raises shifts from 1 to 2, matching the quote below.
            rule.onNodeWithContentDescription("Смены: больше").performScrollTo().performClick()
            tap("Люлька")
            type("Комментарий", note)
            rule.waitForText(economy(core, "TRIP", 2, listOf("MANIP_CRADLE"), from, to))
            // Even with addresses and a price the button stays disabled until a tariff is tapped.
            rule.onNodeWithText("Создать заказ").performScrollTo().assertIsNotEnabled()

            tap("Эконом")
            rule.onNodeWithText("Создать заказ").performScrollTo().assertIsEnabled().performClick()
            // Waits until no node reads "Профиль", i.e. the tab bar has left the screen after the
            // order was sent.
            rule.waitUntil(20_000) { count("Профиль") == 0 }
        }
        val order = runBlocking { core.orders.myOrders() }.ok().single { it.description == note }
        assertEquals(listOf("TRIP", 2), listOf(order.kind, order.shifts))
        // The stored total must equal the recomputed quote, so the app sent what it showed.
        assertEquals(economy(core, "TRIP", 2, listOf("MANIP_CRADLE"), from, to), formatMoney(order.totalAmount))
        val detail = runBlocking { core.orders.order(order.id) }.ok()
        // Both addresses are stored in the order they were entered.
        assertEquals(listOf(from, to), detail.addresses.map { it.fullAddress })
    }

    @Test fun pickOnMapNamesTheNearestAddress() {
        val vm = OrderCreateViewModel(TestCore().apply { signIn() }.orders)
        vm.pickOnMap(0, 55.7590, 37.6110)
        rule.waitUntil(20_000) {
            // No activity runs here, so the main looper is idled by hand on each poll to deliver
            // the ViewModel's updates.
            shadowOf(Looper.getMainLooper()).idle()
            vm.state.value.addresses[0].fullAddress == from
        }
    }
}
