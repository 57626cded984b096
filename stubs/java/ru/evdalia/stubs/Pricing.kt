// Part of the backend stand-in used by tests and the start command (the real backend can't be had here):
// catalogue and addresses from the shipped data files, distances, and the quote arithmetic.
package ru.evdalia.stubs

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import ru.evdalia.core.model.AddressSuggestion
import ru.evdalia.core.model.EquipmentCategoryDetail
import ru.evdalia.core.model.LatLon
import ru.evdalia.core.model.PriceBreakdown
import ru.evdalia.core.model.QuoteBody
import ru.evdalia.core.model.TariffQuote

/** A refusal: answered as HTTP [status] with {"code", "detail"}. */
internal class Refusal(val status: Int, val code: String, val detail: String) : RuntimeException(detail)

internal fun refuse(status: Int, code: String, detail: String): Nothing = throw Refusal(status, code, detail)

internal fun newId(): String = UUID.randomUUID().toString()

internal fun BigDecimal.money(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()

internal fun km(value: Double): String = BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString()

/** Depot for transfers and the centre of the service zone. */
internal val MOSCOW_CENTRE = LatLon(55.7558, 37.6173)
private const val ZONE_RADIUS_KM = 50.0
private val VAT_RATE = BigDecimal("0.20")

internal fun distanceKm(a: LatLon, b: LatLon): Double {
    val rad = Math.PI / 180
    val h = sin((b.lat - a.lat) * rad / 2).pow(2) +
        cos(a.lat * rad) * cos(b.lat * rad) * sin((b.lon - a.lon) * rad / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(h))
}

/** Pricing data kept next to each category in catalog.json (not part of the wire model). */
@Serializable
internal class CategoryPricing(
    @SerialName("base_shift_price") val baseShiftPrice: String,
    @SerialName("km_price") val kmPrice: String,
    @SerialName("overtime_hour_price") val overtimeHourPrice: String,
)

@Serializable
private class PricedCategory(val code: String, val pricing: CategoryPricing)

internal class Tariff(val code: String, val name: String, val badge: String, multiplier: String, val etaMinutes: Int) {
    val multiplier = BigDecimal(multiplier)
}

internal val TARIFFS = listOf(
    Tariff("ECONOMY", "Эконом", "", "1.00", 120),
    Tariff("STANDARD", "Стандарт", "Оптимально", "1.15", 60),
    Tariff("PRIORITY", "Приоритет", "", "1.40", 30),
)

internal val PAYMENT_LABELS = mapOf("CASH" to "Наличные", "CARD" to "Картой", "INVOICE" to "По счёту")

/** One priced tariff of a quote request, kept by quote_id for order creation. */
internal class QuoteRec(
    val customerId: String,
    val body: QuoteBody,
    val tariffName: String,
    val quote: TariffQuote,
    val distanceKm: Double,
)

internal class Catalog(json: Json) {
    val categories: List<EquipmentCategoryDetail>
    private val pricing: Map<String, CategoryPricing>
    val addresses: List<AddressSuggestion>

    init {
        val text = resource("stubs/catalog.json")
        categories = json.decodeFromString(text)
        pricing = json.decodeFromString<List<PricedCategory>>(text).associate { it.code to it.pricing }
        addresses = json.decodeFromString(resource("stubs/addresses.json"))
    }

    fun category(code: String?): EquipmentCategoryDetail? = categories.find { it.code == code }

    fun suggest(query: String?, near: LatLon?, limit: Int): List<AddressSuggestion> =
        if (query.isNullOrBlank()) emptyList()
        else addresses.filter { it.fullAddress.contains(query.trim(), ignoreCase = true) }
            .sortedBy { a -> near?.let { distanceKm(it, LatLon(a.lat, a.lon)) } ?: 0.0 }
            .take(limit.coerceIn(1, 50))

    fun nearest(point: LatLon): AddressSuggestion =
        addresses.minBy { distanceKm(point, LatLon(it.lat, it.lon)) }

    /** Prices every tariff for [body]; refuses unknown categories, options, kinds and bad points. */
    fun quote(customerId: String, body: QuoteBody): List<QuoteRec> {
        val category = category(body.categoryCode)
            ?: refuse(400, "unknown_category", "Неизвестная категория техники")
        val prices = pricing.getValue(category.code)
        when {
            body.kind != "TRANSFER" && body.kind != "TRIP" -> refuse(400, "invalid_kind", "Неизвестный вид заказа")
            body.paymentMethod !in PAYMENT_LABELS -> refuse(400, "invalid_payment_method", "Неизвестный способ оплаты")
            body.shifts !in 1..30 -> refuse(400, "invalid_shifts", "Количество смен — от 1 до 30")
            body.points.isEmpty() -> refuse(400, "invalid_points", "Укажите адрес")
            body.kind == "TRIP" && body.points.size < 2 -> refuse(400, "invalid_points", "Для рейса нужны минимум две точки")
        }
        // Each attribute adds up to +50 % of the shift price between its minimum and maximum.
        var factor = 1.0
        for (attr in category.attributes) {
            val min = attr.minValue?.toDoubleOrNull() ?: 0.0
            val max = attr.maxValue?.toDoubleOrNull() ?: min
            val value = body.attributes[attr.code] ?: min
            if (value < min || value > max) {
                refuse(400, "invalid_attribute", "${attr.name}: от ${attr.minValue} до ${attr.maxValue} ${attr.unitLabel}".trim())
            }
            if (max > min) factor *= 1 + 0.5 * (value - min) / (max - min)
        }
        val base = BigDecimal(prices.baseShiftPrice) * BigDecimal(body.shifts) * BigDecimal(factor)
        val options = category.optionGroups.flatMap { it.options }
        val optionsAmount = body.optionCodes.distinct().fold(BigDecimal.ZERO) { sum, code ->
            val option = options.find { it.code == code }
                ?: refuse(400, "unknown_option", "Неизвестная опция: $code")
            sum + base * BigDecimal(option.pricePercent) / BigDecimal(100) + BigDecimal(option.priceFixed)
        }
        val routeKm = if (body.kind == "TRIP") {
            body.points.zipWithNext { a, b -> distanceKm(a, b) }.sum()
        } else {
            distanceKm(MOSCOW_CENTRE, body.points.first())
        }
        val kmPrice = BigDecimal(prices.kmPrice)
        val distanceAmount = BigDecimal(routeKm) * kmPrice
        val outOfZoneKm = body.points.sumOf { (distanceKm(MOSCOW_CENTRE, it) - ZONE_RADIUS_KM).coerceAtLeast(0.0) }
        val outOfZone = BigDecimal(outOfZoneKm) * kmPrice
        val subtotal = base + optionsAmount + distanceAmount + outOfZone
        return TARIFFS.map { tariff ->
            val tariffAmount = subtotal * (tariff.multiplier - BigDecimal.ONE)
            val vat = (subtotal + tariffAmount) * VAT_RATE
            val total = subtotal + tariffAmount + vat
            val breakdown = PriceBreakdown(
                base = base.money(),
                options = optionsAmount.money(),
                distance = distanceAmount.money(),
                outOfZone = outOfZone.money(),
                tariff = tariffAmount.money(),
                vat = vat.money(),
                total = total.money(),
                overtimeHour = (BigDecimal(prices.overtimeHourPrice) * tariff.multiplier).money(),
            )
            val quote = TariffQuote(newId(), tariff.code, tariff.name, tariff.badge, tariff.etaMinutes, total.money(), breakdown)
            QuoteRec(customerId, body, tariff.name, quote, routeKm)
        }
    }

    private fun resource(path: String): String =
        Catalog::class.java.classLoader.getResource(path)?.readText()
            ?: error("Нет файла данных $path на classpath")
}
