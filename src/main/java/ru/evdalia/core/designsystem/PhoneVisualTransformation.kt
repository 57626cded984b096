/*
 * Shows a phone number formatted as "+7 (XXX) XXX-XX-XX" in a Compose text field while the field's
 * own text stays unchanged. The filter keeps at most PHONE_DIGITS digits and formats them with
 * formatPhoneDigits. It then moves the cursor between the two texts by finding where each digit
 * sits in the formatted string. normalizePhoneDigits turns any input into digits that start with
 * 7.
 */
package ru.evdalia.core.designsystem

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.min

class PhoneVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val digits = text.text.filter(Char::isDigit).take(PHONE_DIGITS)
        if (digits.isEmpty()) return TransformedText(AnnotatedString(""), OffsetMapping.Identity)
        val formatted = formatPhoneDigits(digits)
        // Index of each digit in the formatted string; for "+7 (916) 123-45-67" the first two
        // entries are 1 and 4.
        val digitIndices = formatted.indices.filter { index -> formatted[index].isDigit() }

        return TransformedText(text = AnnotatedString(formatted), offsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    if (offset <= 0) return 0
                    val raw = offset - 1
                    // Offset n sits after the n-th digit, so it maps to just past that digit:
                    // offset 2 maps to 4 + 1 = 5. Offsets beyond the kept digits go to the end.
                    return if (raw < digitIndices.size) digitIndices[raw] + 1 else formatted.length
                }

                override fun transformedToOriginal(offset: Int): Int {
                    val safeOffset = offset.coerceIn(0, formatted.length)
                    // Counts the digits left of the cursor in the formatted text, so a cursor
                    // after "+7 (" maps back to offset 1.
                    return formatted.take(safeOffset).count(Char::isDigit).coerceIn(0, digits.length)
                }
            })
    }
}

// Formats up to 11 digits as "+7 (XXX) XXX-XX-XX"; an empty input gives an empty string.
fun formatPhoneDigits(digits: String): String = if (digits.isEmpty()) "" else buildString {
    append('+')
    append(digits[0])
    if (digits.length > 1) { append(" ("); append(digits.substring(1, min(4, digits.length))) }
    // The bracket closes once four digits exist, so "7916" gives "+7 (916)".
    if (digits.length >= 4) append(')')
    if (digits.length > 4) { append(' '); append(digits.substring(4, min(7, digits.length))) }
    if (digits.length > 7) { append('-'); append(digits.substring(7, min(9, digits.length))) }
    if (digits.length > 9) { append('-'); append(digits.substring(9, min(11, digits.length))) }
}

// Keeps digits only, turns a leading 8 into 7 and prepends 7 when the number starts otherwise.
fun normalizePhoneDigits(value: String): String {
    var digits = value.filter(Char::isDigit)
    if (digits.startsWith("8")) digits = "7" + digits.drop(1)
    // "89161234567" becomes "79161234567" through the step above, and "9161234567" becomes
    // "79161234567" here; an empty value stays empty.
    if (digits.isNotEmpty() && !digits.startsWith("7")) digits = "7$digits"
    return digits.take(PHONE_DIGITS)
}

const val PHONE_DIGITS = 11
