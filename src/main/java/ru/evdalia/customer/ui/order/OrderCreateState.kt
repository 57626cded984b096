package ru.evdalia.customer.ui.order

import java.time.ZonedDateTime
import ru.evdalia.core.model.AddressSuggestion
import ru.evdalia.core.model.EquipmentCategory
import ru.evdalia.core.model.EquipmentCategoryDetail
import ru.evdalia.core.model.LatLon
import ru.evdalia.core.model.TariffQuote

/**
 * Defaults form a fresh form. scheduledAt is rounded down to the hour after adding two hours, so
 * at 14:37 it becomes 16:00. It is evaluated only when no value is passed, so copy() keeps the
 * chosen time.
 */
data class OrderCreateState(
    val categories: List<EquipmentCategory> = emptyList(),
    val categoryCode: String = "MANIPULATOR",
    val categoryDetail: EquipmentCategoryDetail? = null,
    val kind: String = "TRANSFER",                 // TRANSFER | TRIP
    val shifts: Int = 1,
    val paymentMethod: String = "CASH",
    val addresses: List<PickedAddress> = listOf(PickedAddress()),
    val attributes: Map<String, Double> = emptyMap(),
    val optionCodes: List<String> = emptyList(),
    val description: String = "",
    val scheduledAt: ZonedDateTime = ZonedDateTime.now().plusHours(2).withMinute(0).withSecond(0),
    val quotes: List<TariffQuote> = emptyList(),
    val selectedQuoteId: String? = null,
    val isQuoting: Boolean = false,
    val suggestions: List<AddressSuggestion> = emptyList(),
    val activeAddressIndex: Int = 0,               // которое поле сейчас ищет подсказки
    val isSubmitting: Boolean = false,
    val error: String? = null,
) {
    /** Адреса с выбранными координатами — готовые точки для расчёта/подачи. */
    val filledPoints: List<LatLon>
        get() = addresses.filter { it.isFilled }.map { LatLon(it.lat!!, it.lon!!) }

    /** Точки для расчёта тарифов. Пока координат нет — заглушка Москвы, чтобы котировки были видны. */
    val quotePoints: List<LatLon>
        get() = when {
            // для рейса нужны минимум 2 точки (откуда → куда); пока рано — без "Москвы"
            filledPoints.isNotEmpty() && (kind != "TRIP" || filledPoints.size >= 2) -> filledPoints
            // Reached only for a transfer with no picked coordinates, so isApproximate is true
            // exactly when this fallback is used. A trip with one point gets no quotes.
            kind == "TRANSFER" -> listOf(MOSCOW_QUOTE_POINT)   // только для перегона
            else -> emptyList()                                  // иначе не котируем
        }

    /** Котировка приблизительная — координаты ещё не выбраны (считаем по центру Москвы). */
    val isApproximate: Boolean get() = kind == "TRANSFER" && filledPoints.isEmpty()

    /**
     * Requires real picked points, so a quote priced on the Moscow fallback alone can never be
     * submitted. isSubmitting blocks double submission.
     */
    val canSubmit: Boolean get() = selectedQuoteId != null && filledPoints.isNotEmpty() && !isSubmitting
}
