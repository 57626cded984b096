/*
 * Runs one vendor session end to end against the core. A customer places an order, then a vendor
 * registers a vehicle, finds the order in the feed, offers on it, is accepted, and starts and
 * finishes the work. It then checks two refusals: releasing a finished order, and a deposit.
 * Finally it releases a second accepted order back to the search and deletes the vehicle. The
 * steps depend on their order, because start needs the customer's acceptance and release needs an
 * order still in ASSIGNED.
 */
package ru.evdalia.customer

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evdalia.core.model.LatLon
import ru.evdalia.core.model.VehicleWriteBody
import ru.evdalia.core.network.ApiResult

/** The core's vendor-side calls, signed in as a vendor through the stand-in's OTP. */
@RunWith(RobolectricTestRunner::class)
class VendorCallsTest {
    private val core = TestCore()

    @Test fun vendorCalls() = runBlocking {
        val customer = core.party("+79161112233", "CUSTOMER")
        val order = core.placeOrder(customer.orders)
        // The first address of the order serves as both the vehicle's position and the feed's
        // centre, so the order lies at distance 0, well inside the radius of 10.
        val pickup = order.addresses.first()
        core.signIn("+79995554433", "VENDOR")

        val vehicle = core.fleet.create(VehicleWriteBody("MANIPULATOR", "Манипулятор 5 т", plateNumber = "В456ОР777")).ok()
        assertTrue(core.fleet.vehicles().ok().any { it.id == vehicle.id })
        assertEquals("AVAILABLE", core.fleet.setStatus(vehicle.id, "AVAILABLE").ok().status)
        assertTrue(core.fleet.updateLocation(vehicle.id, pickup.lat, pickup.lon))

        assertTrue(core.orders.feed(LatLon(pickup.lat, pickup.lon), 10).ok().any { it.id == order.id })
        core.orders.makeOffer(order.id, vehicle.id).ok()
        core.orders.withdrawOffer(order.id).ok()
        val offer = core.orders.makeOffer(order.id, vehicle.id).ok()
        customer.orders.acceptOffer(order.id, offer.id).ok()

        assertEquals("IN_PROGRESS", core.orders.startOrder(order.id).ok().status)
        val finished = core.orders.finishOrder(order.id, "2").ok()
        assertEquals("FINISHED", finished.status)
        assertTrue(finished.overtimeAmount.toDouble() > 0)
        // Release is allowed only from ASSIGNED, so a FINISHED order gets the 409 invalid_status
        // refusal.
        val refused = core.orders.releaseOrder(order.id, "Поломка")
        assertTrue(refused is ApiResult.Failure && refused.code == "invalid_status")

        val second = core.placeOrder(customer.orders)
        // This order is accepted but never started, so it is still ASSIGNED, and releasing it puts
        // it back to SEARCHING.
        customer.orders.acceptOffer(second.id, core.orders.makeOffer(second.id, vehicle.id).ok().id).ok()
        assertEquals("SEARCHING", core.orders.releaseOrder(second.id, "Поломка").ok().status)

        core.fleet.remove(vehicle.id).ok()
        assertTrue(core.fleet.vehicles().ok().none { it.id == vehicle.id })
        val deposit = core.account.deposit("1000")
        assertTrue(deposit is ApiResult.Failure && deposit.code == "payment_required")
    }
}
