// Part of the backend stand-in used by tests and the start command (the real backend can't be had here):
// users and tokens, orders and their moves, offers, notifications, fleet and wallets, all in memory.
// Not thread-safe by itself: BackendStandIn calls it under one lock.
package ru.evdalia.stubs

import java.math.BigDecimal
import java.math.RoundingMode
import java.security.SecureRandom
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.roundToInt

import ru.evdalia.core.model.AuthResponse
import ru.evdalia.core.model.CancelBody
import ru.evdalia.core.model.CreateOrderBody
import ru.evdalia.core.model.Cursor
import ru.evdalia.core.model.DepositBody
import ru.evdalia.core.model.DeviceRegisterBody
import ru.evdalia.core.model.FinishBody
import ru.evdalia.core.model.LatLon
import ru.evdalia.core.model.LocationBody
import ru.evdalia.core.model.Notification
import ru.evdalia.core.model.OfferBody
import ru.evdalia.core.model.Order
import ru.evdalia.core.model.OrderAddress
import ru.evdalia.core.model.OrderDetail
import ru.evdalia.core.model.OrderOffer
import ru.evdalia.core.model.OtpIssued
import ru.evdalia.core.model.OtpRequestBody
import ru.evdalia.core.model.OtpVerifyBody
import ru.evdalia.core.model.Page
import ru.evdalia.core.model.QuoteBody
import ru.evdalia.core.model.RefreshBody
import ru.evdalia.core.model.RefreshResponse
import ru.evdalia.core.model.ReviewBody
import ru.evdalia.core.model.TariffQuote
import ru.evdalia.core.model.User
import ru.evdalia.core.model.Vehicle
import ru.evdalia.core.model.VehicleAttribute
import ru.evdalia.core.model.VehicleStatusBody
import ru.evdalia.core.model.VehicleWriteBody
import ru.evdalia.core.model.Wallet

private const val CUSTOMER = "CUSTOMER"
private const val VENDOR = "VENDOR"
private const val OTP_TTL_SECONDS = 300
private const val OTP_RESEND_SECONDS = 60
private val PHONE = Regex("""\+7\d{10}""")
private val COMMISSION_RATE = BigDecimal("0.10")

private val STATUS_LABELS = mapOf(
    "DRAFT" to "Черновик", "SEARCHING" to "Поиск исполнителя", "ASSIGNED" to "Исполнитель назначен",
    "IN_PROGRESS" to "В работе", "FINISHED" to "Работы завершены", "CLOSED" to "Закрыт", "CANCELLED" to "Отменён",
)
private val OFFER_LABELS = mapOf(
    "PENDING" to "Ожидает ответа", "ACCEPTED" to "Принято", "DECLINED" to "Отклонено", "WITHDRAWN" to "Отозвано",
)
private val KIND_LABELS = mapOf("TRANSFER" to "Подача", "TRIP" to "Рейс")
private val ADDRESS_ROLE_LABELS = mapOf(
    "PICKUP" to "Адрес подачи", "LOADING" to "Погрузка", "WAYPOINT" to "Промежуточная точка", "UNLOADING" to "Выгрузка",
)
private val VEHICLE_STATUSES = setOf("AVAILABLE", "BUSY", "OFFLINE")

internal class UserRec(val id: String, val phone: String, val role: String, val name: String) {
    var ratingSum = 0
    var ratingCount = 0
    var balance: BigDecimal = BigDecimal.ZERO
    val devices = mutableMapOf<String, DeviceRegisterBody>()   // push token → device

    fun rating(): String =
        if (ratingCount == 0) "5.00"
        else BigDecimal(ratingSum).divide(BigDecimal(ratingCount), 2, RoundingMode.HALF_UP).toPlainString()
}

private class OrderRec(
    val id: String, val number: String, val customer: UserRec, val quote: QuoteRec,
    val addresses: List<OrderAddress>, val scheduledAt: String, val description: String, var status: String,
) {
    var vendor: UserRec? = null
    var overtime: BigDecimal = BigDecimal.ZERO
    var reviewed = false
    val total get() = BigDecimal(quote.quote.totalAmount)
    val pickup get() = LatLon(addresses.first().lat, addresses.first().lon)
}

private class OfferRec(
    val id: String, val order: OrderRec, val vendor: UserRec, val vehicle: Vehicle,
    val etaMinutes: Int?, val distanceKm: String?, var status: String = "PENDING",
)

private class VehicleRec(val owner: UserRec, var vehicle: Vehicle)

private class NoteRec(val user: UserRec, var note: Notification)

internal class StandInState(private val catalog: Catalog) {
    private val random = SecureRandom()
    private val users = mutableListOf<UserRec>()
    private val otps = mutableMapOf<String, Pair<String, Long>>()   // phone → code, expiry (ms)
    private val accessTokens = mutableMapOf<String, UserRec>()
    private val refreshTokens = mutableMapOf<String, UserRec>()
    private val quotes = mutableMapOf<String, QuoteRec>()
    private val orders = mutableListOf<OrderRec>()
    private val offers = mutableListOf<OfferRec>()
    private val vehicles = mutableListOf<VehicleRec>()
    private val notes = mutableListOf<NoteRec>()
    private var lastNumber = 0

    // ── Auth ──
    fun requestOtp(body: OtpRequestBody): OtpIssued {
        if (!PHONE.matches(body.phone)) refuse(400, "invalid_phone", "Введите номер в формате +7XXXXXXXXXX")
        val code = "%04d".format(random.nextInt(10_000))
        otps[body.phone] = code to System.currentTimeMillis() + OTP_TTL_SECONDS * 1000L
        return OtpIssued(OTP_TTL_SECONDS, OTP_RESEND_SECONDS, code)
    }

    fun verifyOtp(body: OtpVerifyBody): AuthResponse {
        if (body.role != CUSTOMER && body.role != VENDOR) refuse(400, "invalid_role", "Неизвестная роль")
        val issued = otps[body.phone]
        if (issued == null || issued.first != body.code || issued.second < System.currentTimeMillis()) {
            refuse(400, "invalid_code", "Неверный код")
        }
        otps.remove(body.phone)
        val existing = users.find { it.phone == body.phone && it.role == body.role }
        val name = body.firstName.ifBlank { (if (body.role == VENDOR) "Исполнитель " else "Заказчик ") + body.phone.takeLast(4) }
        val user = existing ?: UserRec(newId(), body.phone, body.role, name).also { users += it }
        return AuthResponse(issue(accessTokens, user), issue(refreshTokens, user), existing == null, User(user.phone, user.role))
    }

    /** Rotates: the old refresh token stops working. */
    fun refresh(body: RefreshBody): RefreshResponse {
        val user = refreshTokens.remove(body.refresh)
            ?: refuse(401, "token_not_valid", "Сессия истекла, войдите снова")
        return RefreshResponse(issue(accessTokens, user), issue(refreshTokens, user))
    }

    fun userByAccess(authorization: String?): UserRec? =
        authorization?.takeIf { it.startsWith("Bearer ") }?.let { accessTokens[it.removePrefix("Bearer ")] }

    fun expireAccessTokens() = accessTokens.clear()

    fun revokeRefreshTokens() = refreshTokens.clear()

    fun me(user: UserRec) = User(user.phone, user.role)

    fun registerDevice(user: UserRec, body: DeviceRegisterBody) {
        user.devices[body.token] = body
    }

    private fun issue(tokens: MutableMap<String, UserRec>, user: UserRec): String =
        newId().replace("-", "").also { tokens[it] = user }

    // ── Quotes and orders (customer) ──
    fun quote(user: UserRec, body: QuoteBody): List<TariffQuote> =
        catalog.quote(user.id, body).onEach { quotes[it.quote.quoteId] = it }.map { it.quote }

    fun createOrder(user: UserRec, body: CreateOrderBody): OrderDetail {
        requireRole(user, CUSTOMER)
        val quote = quotes[body.quoteId]?.takeIf { it.customerId == user.id }
            ?: refuse(400, "quote_not_found", "Расчёт стоимости не найден — пересчитайте заказ")
        val kind = quote.body.kind
        val count = body.addresses.size
        if (kind == "TRANSFER" && count != 1) refuse(400, "invalid_addresses", "Для подачи укажите один адрес")
        if (kind == "TRIP" && count < 2) refuse(400, "invalid_addresses", "Для рейса укажите минимум два адреса")
        if (body.scheduledAt.isBlank()) refuse(400, "invalid_scheduled_at", "Укажите дату и время подачи")
        val addresses = body.addresses.mapIndexed { i, a ->
            val role = when {
                kind == "TRANSFER" -> "PICKUP"
                i == 0 -> "LOADING"
                i == count - 1 -> "UNLOADING"
                else -> "WAYPOINT"
            }
            val text = a.fullAddress.ifBlank { "%.5f, %.5f".format(Locale.ROOT, a.lat, a.lon) }
            OrderAddress(newId(), role, ADDRESS_ROLE_LABELS.getValue(role), text, a.lat, a.lon)
        }
        val status = if (body.publish) "SEARCHING" else "DRAFT"
        val order = OrderRec(newId(), "PR-%06d".format(++lastNumber), user, quote, addresses, body.scheduledAt, body.description, status)
        orders += order
        return order.detail(user)
    }

    fun myOrders(user: UserRec, status: String?): Page<Order> {
        requireRole(user, CUSTOMER)
        val mine = orders.asReversed().filter { it.customer == user && (status.isNullOrBlank() || it.status == status) }
        return Page(count = mine.size, results = mine.map { it.wire(user) })
    }

    fun order(user: UserRec, id: String): OrderDetail = visibleOrder(user, id).detail(user)

    fun cancel(user: UserRec, id: String, body: CancelBody): OrderDetail {
        val order = ownOrder(user, id)
        order.requireStatus("отменить заказ", "DRAFT", "SEARCHING", "ASSIGNED")
        order.status = "CANCELLED"
        offersOf(order).filter { it.status == "PENDING" }.forEach { it.status = "DECLINED" }
        order.vendor?.let {
            notify(it, "ORDER_CANCELLED", "Заказ отменён", "Заказчик отменил заказ ${order.number}" + reasonSuffix(body), order)
        }
        return order.detail(user)
    }

    fun accept(user: UserRec, orderId: String, offerId: String): OrderDetail {
        val order = ownOrder(user, orderId)
        order.requireStatus("принять предложение", "SEARCHING")
        val offer = offersOf(order).find { it.id == offerId }
            ?: refuse(404, "not_found", "Предложение не найдено")
        if (offer.status != "PENDING") {
            refuse(409, "offer_not_pending", "Предложение уже неактуально — оно в статусе «${OFFER_LABELS[offer.status]}»")
        }
        offersOf(order).filter { it.status == "PENDING" }.forEach { it.status = "DECLINED" }
        offer.status = "ACCEPTED"
        order.vendor = offer.vendor
        order.status = "ASSIGNED"
        notify(offer.vendor, "OFFER_ACCEPTED", "Предложение принято", "Заказчик выбрал вас исполнителем заказа ${order.number}", order)
        return order.detail(user)
    }

    fun close(user: UserRec, id: String): OrderDetail {
        val order = ownOrder(user, id)
        order.requireStatus("закрыть заказ", "FINISHED")
        order.status = "CLOSED"
        return order.detail(user)
    }

    fun review(user: UserRec, body: ReviewBody) {
        val order = ownOrder(user, body.orderId)
        if (body.rating !in 1..5) refuse(400, "invalid_rating", "Оценка — от 1 до 5")
        order.requireStatus("оценить заказ", "CLOSED")
        if (order.reviewed) refuse(409, "already_reviewed", "Вы уже оценили этот заказ")
        order.reviewed = true
        order.vendor?.let {
            it.ratingSum += body.rating
            it.ratingCount++
        }
    }

    // ── Feed, offers and work (vendor) ──
    fun feed(user: UserRec, near: LatLon?, radiusKm: Int?, category: String?, minAmount: Double?): Cursor<Order> {
        requireRole(user, VENDOR)
        val radius = (radiusKm ?: 50).toDouble()
        val found = orders.asReversed()
            .filter {
                it.status == "SEARCHING" && (category.isNullOrBlank() || it.quote.body.categoryCode == category) &&
                    (minAmount == null || it.total >= BigDecimal(minAmount))
            }
            .map { it to near?.let { p -> distanceKm(p, it.pickup) } }
            .filter { (_, distance) -> distance == null || distance <= radius }
            .sortedBy { (_, distance) -> distance ?: 0.0 }
        return Cursor(found.map { (order, distance) -> order.wire(user, distance) })
    }

    fun makeOffer(user: UserRec, orderId: String, body: OfferBody): OrderOffer {
        requireRole(user, VENDOR)
        val order = findOrder(orderId)
        order.requireStatus("откликнуться на заказ", "SEARCHING")
        val vehicle = vehicles.find { it.vehicle.id == body.vehicleId && it.owner == user }?.vehicle
            ?: refuse(400, "invalid_vehicle", "Выберите свою машину из автопарка")
        if (offersOf(order).any { it.vendor == user && it.status == "PENDING" }) {
            refuse(409, "offer_exists", "Вы уже откликнулись на этот заказ")
        }
        val distance = vehicle.lat?.let { lat -> vehicle.lon?.let { distanceKm(LatLon(lat, it), order.pickup) } }
        // 15 minutes to set off, then 40 km/h through the city.
        val eta = distance?.let { (15 + it / 40 * 60).roundToInt() }
        val offer = OfferRec(newId(), order, user, vehicle, eta, distance?.let(::km))
        offers += offer
        notify(
            order.customer, "OFFER_NEW", "Новое предложение",
            "${user.name} готов выполнить заказ ${order.number} за ${order.total.money()} ₽", order,
        )
        return offer.wire()
    }

    fun withdrawOffer(user: UserRec, orderId: String) {
        requireRole(user, VENDOR)
        val order = findOrder(orderId)
        order.requireStatus("отозвать предложение", "SEARCHING")
        val offer = offersOf(order).find { it.vendor == user && it.status == "PENDING" }
            ?: refuse(404, "not_found", "У вас нет активного предложения по этому заказу")
        offer.status = "WITHDRAWN"
    }

    fun start(user: UserRec, id: String): OrderDetail {
        val order = assignedOrder(user, id, "начать работы", "ASSIGNED")
        order.status = "IN_PROGRESS"
        notify(order.customer, "ORDER_STARTED", "Работы начались", "${user.name} приступил к заказу ${order.number}", order)
        return order.detail(user)
    }

    fun finish(user: UserRec, id: String, body: FinishBody): OrderDetail {
        val order = assignedOrder(user, id, "завершить работы", "IN_PROGRESS")
        val hours = body.overtimeHours.trim().replace(',', '.').toBigDecimalOrNull()?.takeIf { it.signum() >= 0 }
            ?: refuse(400, "invalid_overtime", "Переработка — число часов, не меньше 0")
        order.overtime = hours * BigDecimal(order.quote.quote.breakdown.overtimeHour)
        order.status = "FINISHED"
        notify(
            order.customer, "ORDER_FINISHED", "Работы завершены",
            "Заказ ${order.number} выполнен, к оплате ${(order.total + order.overtime).money()} ₽", order,
        )
        return order.detail(user)
    }

    fun release(user: UserRec, id: String, body: CancelBody): OrderDetail {
        val order = assignedOrder(user, id, "отказаться от заказа", "ASSIGNED")
        offersOf(order).filter { it.vendor == user && it.status == "ACCEPTED" }.forEach { it.status = "WITHDRAWN" }
        order.vendor = null
        order.status = "SEARCHING"
        notify(
            order.customer, "ORDER_RELEASED", "Исполнитель отказался",
            "${user.name} отказался от заказа ${order.number}, ищем другого исполнителя" + reasonSuffix(body), order,
        )
        return order.detail(user)
    }

    // ── Notifications ──
    fun notifications(user: UserRec): Cursor<Notification> =
        Cursor(notes.asReversed().filter { it.user == user }.map { it.note })

    fun markRead(user: UserRec, id: String): Notification {
        val rec = notes.find { it.note.id == id && it.user == user }
            ?: refuse(404, "not_found", "Уведомление не найдено")
        rec.note = rec.note.copy(isRead = true)
        return rec.note
    }

    fun unreadCount(user: UserRec): Int = notes.count { it.user == user && !it.note.isRead }

    // ── Fleet ──
    fun vehicles(user: UserRec): Page<Vehicle> {
        requireRole(user, VENDOR)
        val mine = vehicles.filter { it.owner == user }.map { it.vehicle }
        return Page(count = mine.size, results = mine)
    }

    fun createVehicle(user: UserRec, body: VehicleWriteBody): Vehicle {
        requireRole(user, VENDOR)
        val category = catalog.category(body.category)
            ?: refuse(400, "unknown_category", "Неизвестная категория техники")
        if (body.plateNumber.isBlank()) refuse(400, "plate_required", "Укажите госномер")
        val attributes = body.attributes.map { (code, value) ->
            val attr = category.attributes.find { it.code == code }
                ?: refuse(400, "unknown_attribute", "Неизвестная характеристика: $code")
            VehicleAttribute(code, attr.name, attr.unitLabel, value.toBigDecimal().stripTrailingZeros().toPlainString())
        }
        val vehicle = Vehicle(
            id = newId(),
            title = body.title.ifBlank { category.name },
            plateNumber = body.plateNumber.trim().uppercase(),
            categoryCode = category.code,
            categoryName = category.name,
            status = "OFFLINE",
            verificationStatus = "VERIFIED",
            serviceRadiusKm = body.serviceRadiusKm,
            attributes = attributes,
        )
        vehicles += VehicleRec(user, vehicle)
        return vehicle
    }

    fun deleteVehicle(user: UserRec, id: String) {
        vehicles.remove(ownVehicle(user, id))
    }

    fun setVehicleStatus(user: UserRec, id: String, body: VehicleStatusBody): Vehicle {
        val rec = ownVehicle(user, id)
        if (body.status !in VEHICLE_STATUSES) refuse(400, "invalid_vehicle_status", "Недопустимый статус машины")
        rec.vehicle = rec.vehicle.copy(status = body.status)
        return rec.vehicle
    }

    fun setVehicleLocation(user: UserRec, id: String, body: LocationBody) {
        val rec = ownVehicle(user, id)
        rec.vehicle = rec.vehicle.copy(lat = body.lat, lon = body.lon)
    }

    // ── Billing ──
    fun wallet(user: UserRec) = Wallet(user.balance.money())

    fun deposit(user: UserRec, body: DepositBody, paid: Boolean): Wallet {
        if (!paid) refuse(402, "payment_required", "Оплата не прошла: платёжный сервис недоступен")
        val amount = body.amount.trim().replace(',', '.').toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
            ?: refuse(400, "invalid_amount", "Введите сумму больше нуля")
        user.balance += amount
        return wallet(user)
    }

    // ── Rules shared by the moves ──
    private fun requireRole(user: UserRec, role: String) {
        if (user.role != role) {
            refuse(403, "forbidden", if (role == CUSTOMER) "Действие доступно только заказчику" else "Действие доступно только исполнителю")
        }
    }

    private fun findOrder(id: String): OrderRec =
        orders.find { it.id == id } ?: refuse(404, "not_found", "Заказ не найден")

    private fun ownOrder(user: UserRec, id: String): OrderRec {
        requireRole(user, CUSTOMER)
        return findOrder(id).takeIf { it.customer == user } ?: refuse(404, "not_found", "Заказ не найден")
    }

    /** The owner; a vendor who is assigned or has offered; any vendor while the order is in the feed. */
    private fun visibleOrder(user: UserRec, id: String): OrderRec {
        val order = findOrder(id)
        val visible = if (user.role == CUSTOMER) order.customer == user else {
            order.status == "SEARCHING" || order.vendor == user || offersOf(order).any { it.vendor == user }
        }
        return order.takeIf { visible } ?: refuse(404, "not_found", "Заказ не найден")
    }

    private fun assignedOrder(user: UserRec, id: String, action: String, status: String): OrderRec {
        requireRole(user, VENDOR)
        val order = visibleOrder(user, id)
        order.requireStatus(action, status)
        if (order.vendor != user) refuse(403, "not_assigned", "Заказ назначен другому исполнителю")
        return order
    }

    private fun OrderRec.requireStatus(action: String, vararg allowed: String) {
        if (status !in allowed) refuse(409, "invalid_status", "Нельзя $action — заказ в статусе «${STATUS_LABELS[status]}»")
    }

    private fun ownVehicle(user: UserRec, id: String): VehicleRec {
        requireRole(user, VENDOR)
        return vehicles.find { it.vehicle.id == id && it.owner == user }
            ?: refuse(404, "not_found", "Машина не найдена")
    }

    private fun offersOf(order: OrderRec) = offers.filter { it.order == order }

    private fun reasonSuffix(body: CancelBody) = if (body.reason.isBlank()) "" else ". Причина: ${body.reason}"

    private fun notify(user: UserRec, kind: String, title: String, body: String, order: OrderRec) {
        val createdAt = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()
        notes += NoteRec(user, Notification(newId(), kind, title, body, order.number, false, createdAt))
    }

    // ── Wire shapes ──
    private fun OrderRec.wire(viewer: UserRec, distanceToPickup: Double? = null) = Order(
        id = id,
        number = number,
        status = status,
        statusLabel = STATUS_LABELS.getValue(status),
        categoryName = catalog.category(quote.body.categoryCode)!!.name,
        categoryCode = quote.body.categoryCode,
        kind = quote.body.kind,
        kindLabel = KIND_LABELS.getValue(quote.body.kind),
        tariffLabel = quote.tariffName,
        paymentLabel = PAYMENT_LABELS.getValue(quote.body.paymentMethod),
        shifts = quote.body.shifts,
        scheduledAt = scheduledAt,
        totalAmount = quote.quote.totalAmount,
        overtimeAmount = overtime.money(),
        distanceKm = km(quote.distanceKm),
        pickupAddress = addresses.first().fullAddress,
        offersCount = offersOf(this).count { it.status != "WITHDRAWN" },
        description = description,
        distanceToPickupKm = distanceToPickup?.let(::km),
        myOfferStatus = if (viewer.role == VENDOR) offersOf(this).lastOrNull { it.vendor == viewer }?.status else null,
    )

    private fun OrderRec.detail(viewer: UserRec): OrderDetail {
        val final = (total + overtime).setScale(2, RoundingMode.HALF_UP)
        val commission = (final * COMMISSION_RATE).setScale(2, RoundingMode.HALF_UP)
        // The customer sees live offers; a vendor sees only their own.
        val shown = offersOf(this).filter {
            if (viewer.role == CUSTOMER) it.status != "WITHDRAWN" else it.vendor == viewer
        }
        return OrderDetail(
            id = id,
            number = number,
            status = status,
            statusLabel = STATUS_LABELS.getValue(status),
            categoryName = catalog.category(quote.body.categoryCode)!!.name,
            scheduledAt = scheduledAt,
            totalAmount = quote.quote.totalAmount,
            finalAmount = final.money(),
            overtimeAmount = overtime.money(),
            overtimeHourPrice = quote.quote.breakdown.overtimeHour,
            commissionAmount = commission.money(),
            vendorPayout = (final - commission).money(),
            paymentLabel = PAYMENT_LABELS.getValue(quote.body.paymentMethod),
            description = description,
            addresses = addresses,
            offers = shown.map { it.wire() },
            customerName = customer.name,
            customerPhone = if (viewer == customer || viewer == vendor) customer.phone else "",
            vendorName = vendor?.name,
            vendorPhone = vendor?.phone,
        )
    }

    private fun OfferRec.wire() = OrderOffer(
        id = id,
        status = status,
        statusLabel = OFFER_LABELS.getValue(status),
        vendorName = vendor.name,
        vendorRating = vendor.rating(),
        etaMinutes = etaMinutes,
        distanceKm = distanceKm,
        vehicle = vehicle,
    )
}
