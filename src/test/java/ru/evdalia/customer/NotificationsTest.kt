/*
 * Signs in a customer on a phone of its own and places an order. Vendor parties, each with a
 * separate phone and session, then make offers on it, and the test watches the unread count
 * through badge. One offer gives a badge of 1, and opening it reads it and brings the badge to 0.
 * Two more offers give 2, and "Прочитать все" brings it back to 0 and removes that button. The
 * waits use 10 s limits because the count changes only after the app reloads it.
 */
package ru.evdalia.customer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evdalia.customer.ui.notifications.UnreadViewModel

/** An offer's notification and the tab badge; reading one, then all. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val core = TestCore()

    @Test fun readsNotificationsAndClearsTheBadge() {
        // single() below needs this account to hold only this test's notification, so the phone is
        // not shared with other tests.
        core.signIn("+79160000007")
        val order = core.placeOrder()
        core.party("+79990000071").offer(order.id)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitUntil(10_000) { badge(scenario) == 1 }
            rule.onNodeWithText("Уведомления").performClick()
            rule.waitForText("Новое предложение")
            rule.onNodeWithText("Новое предложение").performClick()
            rule.waitUntil(10_000) { badge(scenario) == 0 }
            // Checks on the server side that the one notification was marked read, not only that
            // the badge dropped.
            assertTrue(runBlocking { core.account.notifications() }.ok().single().isRead)

            core.party("+79990000072").offer(order.id)
            core.party("+79990000073").offer(order.id)
            rule.onNodeWithText("Заказы").performClick()
            rule.waitUntil(10_000) { badge(scenario) == 2 }
            rule.onNodeWithText("Уведомления").performClick()
            rule.waitForText("Прочитать все")
            rule.onNodeWithText("Прочитать все").performClick()
            rule.waitUntil(10_000) { badge(scenario) == 0 }
            assertEquals(0, runBlocking { core.account.unreadCount() }.ok())
            // With nothing unread, the mark-all button leaves the screen.
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Прочитать все").fetchSemanticsNodes().isEmpty() }
        }
    }

    // NavigationBarItem clears its icon's semantics, so the badge's count is read from the
    // activity's UnreadViewModel, which CustomerApp shows as the badge.
    private fun badge(scenario: ActivityScenario<MainActivity>): Int {
        // -1 stays if onActivity never ran, and no wait in the test expects that value.
        var count = -1
        // onActivity runs on the main thread, and ViewModelProvider(it) returns the activity's
        // existing instance rather than a new one.
        scenario.onActivity { count = ViewModelProvider(it)[UnreadViewModel::class.java].unread.value }
        return count
    }
}
