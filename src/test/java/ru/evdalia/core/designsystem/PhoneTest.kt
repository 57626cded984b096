/*
 * Unit tests for phone handling. They pin the phone digit normalisation, the phone formatting for
 * partial and full input, the cursor mapping of PhoneVisualTransformation, and the phone and code
 * validity flags of LoginState.
 */
package ru.evdalia.core.designsystem

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.evdalia.customer.ui.auth.LoginState

class PhoneTest {
    @Test fun normalizes() {
        // A leading 8 becomes 7, a ten-digit number gets a 7 in front, and digits past the
        // eleventh are dropped.
        assertEquals("79161234567", normalizePhoneDigits("8 (916) 123-45-67"))
        assertEquals("79161234567", normalizePhoneDigits("916 123 45 67"))
        assertEquals("79161234567", normalizePhoneDigits("+7 916 123 45 67 89"))
        assertEquals("", normalizePhoneDigits(""))
    }

    @Test fun formatsPartialAndFull() {
        // Formatting works on a partial number, adding each bracket, space and dash only once a
        // digit follows the point where it goes.
        assertEquals("+7", formatPhoneDigits("7"))
        assertEquals("+7 (91", formatPhoneDigits("791"))
        assertEquals("+7 (912)", formatPhoneDigits("7912"))
        assertEquals("+7 (912) 345-6", formatPhoneDigits("79123456"))
        assertEquals("+7 (912) 345-67-89", formatPhoneDigits("79123456789"))
    }

    @Test fun mapsCursorBothWays() {
        val shown = PhoneVisualTransformation().filter(AnnotatedString("79123456789"))
        val map = shown.offsetMapping
        assertEquals("+7 (912) 345-67-89", shown.text.text)
        // The cursor after the n-th digit, and back.
        assertEquals(listOf(0, 2, 5, 6, 7, 10, 11, 12, 14, 15, 17, 18), (0..11).map(map::originalToTransformed))
        assertEquals((0..11).toList(), (0..11).map { map.transformedToOriginal(map.originalToTransformed(it)) })
        // A tap on a bracket or a space lands between digits.
        assertEquals(1, map.transformedToOriginal(3))
        assertEquals(4, map.transformedToOriginal(8))
        // Any offset past the end of the shown text maps to the last digit position, 11.
        assertEquals(11, map.transformedToOriginal(99))
        assertEquals("", PhoneVisualTransformation().filter(AnnotatedString("")).text.text)
    }

    @Test fun validatesPhoneAndCode() {
        // A valid phone has 11 digits starting with 7. A valid code has 4 digits, and 3 digits are
        // not enough.
        assertTrue(LoginState(phone = "79123456789").isPhoneValid)
        assertFalse(LoginState(phone = "7912345678").isPhoneValid)
        assertFalse(LoginState(phone = "89123456789").isPhoneValid)
        assertTrue(LoginState(code = "1234").isCodeValid)
        assertFalse(LoginState(code = "123").isCodeValid)
    }
}
