/*
 * Drives OrderCreateViewModel through its form rules: option toggling, order kind versus address
 * count, the clamp on shifts, and the limits on the address list. Its network calls go to a
 * MockWebServer that serves one category and a list of quotes built from quoteIds. Asynchronous
 * results are awaited by idling the Robolectric main looper until a predicate on the state holds.
 * Tests that need the category or quotes call loaded() first; tests of pure list and number rules
 * act on the state straight away.
 */
package ru.evdalia.customer.ui.order

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evdalia.core.data.OrderRepository
import ru.evdalia.core.network.answer
import ru.evdalia.core.network.apiAt

/** The form's rules, with the view model's calls answered by a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class OrderCreateRulesTest {
    @Volatile private var quoteIds = listOf("q1", "q2")
    private val server = MockWebServer().apply {
        // Two catalogue paths get fixed bodies. Every other path, the quote request included, gets
        // a JSON array with one quote per id in quoteIds.
        answer {
            MockResponse().setBody(
                when (it.path) {
                    "/api/v1/catalog/categories/" -> """[{"code":"MANIPULATOR","name":"Манипулятор"}]"""
                    "/api/v1/catalog/categories/MANIPULATOR/" -> """{"id":"1","code":"MANIPULATOR","name":"Манипулятор"}"""
                    else -> quoteIds.joinToString(",", "[", "]") { id -> quote(id) }
                },
            )
        }
    }
    /**
     * The view model starts loading as soon as it is built. loaded() makes no call before waiting.
     */
    private val vm = OrderCreateViewModel(OrderRepository(apiAt(server)))
    private val state get() = vm.state.value

    @After fun stop() = server.shutdown()

    /**
     * Builds a quote with every amount at "0". Only the quote id varies, which is all the
     * selection test compares.
     */
    private fun quote(id: String): String {
        val amounts = listOf("base", "options", "distance", "out_of_zone", "tariff", "vat", "total")
            .joinToString(",") { """"${it}_amount":"0"""" }
        return """{"quote_id":"$id","tariff_code":"STD","tariff_name":"Стандарт","eta_minutes":30,
            "total_amount":"0","breakdown":{$amounts,"overtime_hour_price":"0"}}"""
    }

    /** Runs the main looper until [check] holds (up to 10 s). */
    private fun await(check: (OrderCreateState) -> Boolean) {
        // Up to 1000 rounds of 10 ms, about 10 s. Each round first runs the work posted to the
        // main looper, then checks the state.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check(state)) return
            Thread.sleep(10)
        }
        throw AssertionError("Not reached: $state")
    }

    /**
     * Ready means the category detail is in, at least one quote is present and no quote request is
     * still running.
     */
    private fun loaded() = await { it.categoryDetail != null && it.quotes.isNotEmpty() && !it.isQuoting }

    @Test fun singleAndMultipleOptions() {
        loaded()
        val single = listOf("A", "B")
        vm.toggleOption("X", listOf("X", "Y"), single = false)
        // A and B form a single-choice group, so toggling B drops A and appends B after the X
        // picked earlier. The result is [X, B].
        vm.toggleOption("A", single, single = true)
        vm.toggleOption("B", single, single = true)
        assertEquals(listOf("X", "B"), state.optionCodes)
        // Toggling the selected option of a single-choice group clears it, leaving no choice in
        // that group.
        vm.toggleOption("B", single, single = true)
        assertEquals(listOf("X"), state.optionCodes)
        vm.toggleOption("Y", listOf("X", "Y"), single = false)
        vm.toggleOption("X", listOf("X", "Y"), single = false)
        assertEquals(listOf("Y"), state.optionCodes)
    }

    @Test fun kindAddsAndTrimsAddresses() {
        vm.onAddressQueryChange(0, "Тв")
        // Switching to TRIP pads the list to two addresses and keeps the first one's text "Тв".
        vm.setKind("TRIP")
        assertEquals(listOf(PickedAddress("Тв"), PickedAddress()), state.addresses)
        vm.addAddress()
        // With three addresses already present, TRIP keeps all of them and only ensures the
        // minimum.
        vm.setKind("TRIP")
        assertEquals(3, state.addresses.size)
        // TRANSFER trims the list to its first address.
        vm.setKind("TRANSFER")
        assertEquals(listOf(PickedAddress("Тв")), state.addresses)
    }

    /**
     * Out-of-range values clamp to 1..30: 0 becomes 1 and 45 becomes 30. A value inside the range,
     * such as 7, is kept.
     */
    @Test fun shiftsClamp() {
        assertEquals(listOf(1, 30, 7), listOf(0, 45, 7).map { vm.setShifts(it); state.shifts })
    }

    @Test fun addressesCapAndFloor() {
        // The last address cannot be removed; the list stays at one.
        vm.removeAddress(0)
        assertEquals(1, state.addresses.size)
        // Twelve additions stop at the cap of 10.
        repeat(12) { vm.addAddress() }
        assertEquals(10, state.addresses.size)
        vm.onAddressQueryChange(1, "Ар")
        // Removing index 1 drops the entry typed as "Ар", which leaves nine blank addresses.
        vm.removeAddress(1)
        assertEquals(List(9) { PickedAddress() }, state.addresses)
    }

    /**
     * A selected quote id survives a new quote request only while the new list still contains it:
     * q1 stays among [q1, q3] and is cleared by [q4].
     */
    @Test fun selectionKeptOnlyWhileQuoted() {
        loaded()
        vm.selectQuote("q1")
        quoteIds = listOf("q1", "q3")
        vm.requestQuotes()
        await { it.quotes.map { q -> q.quoteId } == quoteIds && !it.isQuoting }
        assertEquals("q1", state.selectedQuoteId)
        quoteIds = listOf("q4")
        vm.requestQuotes()
        await { it.quotes.map { q -> q.quoteId } == quoteIds && !it.isQuoting }
        assertNull(state.selectedQuoteId)
    }
}
