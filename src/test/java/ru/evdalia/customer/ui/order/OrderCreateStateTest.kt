/*
 * Checks the properties OrderCreateState derives from its kind and addresses: which points are
 * sent for a quote, when the price is only approximate, and when the form may be submitted.
 */
package ru.evdalia.customer.ui.order

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.evdalia.core.model.LatLon

class OrderCreateStateTest {
    private val a = PickedAddress("Тверская, 1", 55.76, 37.61)
    private val b = PickedAddress("Арбат, 2", 55.75, 37.59)

    private fun state(kind: String, vararg addresses: PickedAddress) =
        OrderCreateState(kind = kind, addresses = addresses.toList())

    @Test fun quotePoints() {
        // A TRANSFER without coordinates is quoted at MOSCOW_QUOTE_POINT; with a located address
        // it uses that address.
        assertEquals(listOf(MOSCOW_QUOTE_POINT), state("TRANSFER", PickedAddress()).quotePoints)
        assertEquals(listOf(LatLon(55.76, 37.61)), state("TRANSFER", a).quotePoints)
        // A TRIP gives no points at all unless every address is located. One blank address among
        // two is enough to empty the list.
        assertEquals(emptyList<LatLon>(), state("TRIP", PickedAddress(), PickedAddress()).quotePoints)
        assertEquals(emptyList<LatLon>(), state("TRIP", a, PickedAddress()).quotePoints)
        assertEquals(listOf(LatLon(55.76, 37.61), LatLon(55.75, 37.59)), state("TRIP", a, b).quotePoints)
    }

    @Test fun approximateOnlyForTransferWithoutPoints() {
        // Only a TRANSFER that falls back to the default point is approximate. A TRIP without
        // points is not.
        assertTrue(state("TRANSFER", PickedAddress()).isApproximate)
        assertFalse(state("TRANSFER", a).isApproximate)
        assertFalse(state("TRIP", PickedAddress(), PickedAddress()).isApproximate)
    }

    @Test fun canSubmit() {
        // Submitting needs a selected quote, a located address and no submission in flight;
        // removing any one of the three blocks it.
        val ready = state("TRANSFER", a).copy(selectedQuoteId = "q1")
        assertTrue(ready.canSubmit)
        assertFalse(ready.copy(selectedQuoteId = null).canSubmit)
        assertFalse(ready.copy(addresses = listOf(PickedAddress())).canSubmit)
        assertFalse(ready.copy(isSubmitting = true).canSubmit)
    }
}
