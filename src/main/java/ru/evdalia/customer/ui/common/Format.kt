/*
 * UI formatting helpers: ruble amounts without kopecks, ISO timestamps as day.month and time, and
 * Russian noun forms chosen by count.
 */
package ru.evdalia.customer.ui.common

import java.text.NumberFormat
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Fraction digits are capped at zero, so an amount like 1500.7 is shown rounded to whole rubles.
 */
private val RUBLE = NumberFormat.getCurrencyInstance(Locale("ru", "RU")).apply { maximumFractionDigits = 0 }
private val DATE_TIME = DateTimeFormatter.ofPattern("dd.MM в HH:mm")

/** Сумма приходит строкой — форматируем в рубли для показа. */
fun formatMoney(value: String): String = RUBLE.format(value.toDoubleOrNull() ?: 0.0)

/** ISO-время (OffsetDateTime) → «15.07 в 10:00». */
fun formatDateTime(iso: String): String =
    runCatching { OffsetDateTime.parse(iso).format(DATE_TIME) }.getOrElse { iso }

/** Русское склонение: plural(n, 'смена', 'смены', 'смен'). */
fun plural(count: Int, one: String, few: String, many: String): String {
    val mod10 = count % 10
    val mod100 = count % 100
    return when {
        // The 11–14 check must come first so 11 gives «смен» rather than «смена»; 21 → one, 22 →
        // few, 25 → many.
        mod100 in 11..14 -> many
        mod10 == 1 -> one
        mod10 in 2..4 -> few
        else -> many
    }
}

/** «3 смены». */
fun formatShifts(count: Int): String = "$count ${plural(count, "смена", "смены", "смен")}"
