/*
 * Checks the Russian display helpers: how the plural form is chosen by number, how ruble amounts
 * are shown, with grouped thousands and a zero fallback, and how date-times are formatted, with
 * text that is not a date passed through.
 */
package ru.evdalia.customer.ui.common

import org.junit.Assert.assertEquals
import org.junit.Test

class FormatTest {
    @Test fun plurals() {
        // 11 and 112 take the "смен" form even though they end in 1 or 2. 21 and 22 follow their
        // last digit.
        val words = listOf(1, 2, 5, 11, 21, 22, 112).map { plural(it, "смена", "смены", "смен") }
        assertEquals(listOf("смена", "смены", "смен", "смен", "смена", "смены", "смен"), words)
    }

    @Test fun money() {
        // Spaces of any kind (the locale uses non-breaking ones) read as plain spaces.
        fun money(value: String) = formatMoney(value).replace('\u00a0', ' ').replace('\u202f', ' ')
        // Text that is not a number is shown as zero rubles instead of failing.
        assertEquals("0 ₽", money("не число"))
        // 1234.56 is shown in whole rubles, rounded to 1 235, with the thousands grouped.
        assertEquals("1 235 ₽", money("1234.56"))
    }

    @Test fun dateTime() {
        assertEquals("15.07 в 10:00", formatDateTime("2026-07-15T10:00:00+03:00"))
        // A string that does not parse as a date-time comes back unchanged.
        assertEquals("вчера", formatDateTime("вчера"))
    }
}
