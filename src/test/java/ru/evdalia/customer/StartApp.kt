package ru.evdalia.customer

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The README's start command, not a test (surefire runs it only when asked with -Dtest=StartApp):
 * starts the backend stand-in, points the app at it, launches MainActivity and prints the texts on
 * its screen. -Dstart.signedIn=true signs a customer in through the stand-in first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() {
        val core = TestCore()
        // Both branches set the store, so the first screen depends only on the property and not on
        // tokens left from earlier.
        if (System.getProperty("start.signedIn") == "true") core.signIn() else core.signOut()
        println("Backend stand-in: ${TestBackend.baseUrl}")
        ActivityScenario.launch(MainActivity::class.java).use {
            // Idling alone may not cover background loads, so the second wait after a one-second
            // pause lets their results reach the screen.
            rule.waitForIdle()
            Thread.sleep(1_000)
            rule.waitForIdle()
            println("Screen texts:")
            // The unmerged tree lists texts inside merged nodes, such as button labels, one by
            // one.
            texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
        }
    }

    /**
     * Depth-first: a node's own texts, then its editable text, then its children in order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap(::texts)
}
