// Part of the backend stand-in used by tests and the start command (the real backend can't be had here):
// the HTTP side — routes every ApiService call the app makes (plus the token refresh) to StandInState.
package ru.evdalia.stubs

import java.net.InetAddress

import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import ru.evdalia.core.model.EquipmentCategory
import ru.evdalia.core.model.LatLon
import ru.evdalia.core.model.UnreadCount

class BackendStandIn {
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }
    private val catalog = Catalog(json)
    private val state = StandInState(catalog)
    private val lock = Any()
    private var server: MockWebServer? = null

    /** Billing stand-in: false (default) → deposit answers unpaid (402 refusal); only a test's own call sets true. */
    @Volatile var depositsPaid: Boolean = false

    /** Starts on 127.0.0.1 at a free port; returns the base URL, ending with "/". */
    fun start(): String {
        val started = MockWebServer()
        started.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) { handle(request) }
        }
        started.start(InetAddress.getByName("127.0.0.1"), 0)
        server = started
        return "http://127.0.0.1:${started.port}/"
    }

    fun shutdown() {
        server?.shutdown()
        server = null
    }

    /** Test control: every access token issued so far stops being accepted (refresh tokens stay valid). */
    fun expireAccessTokens() = synchronized(lock) { state.expireAccessTokens() }

    /** Test control: every refresh token issued so far is refused from now on. */
    fun revokeRefreshTokens() = synchronized(lock) { state.revokeRefreshTokens() }

    @Serializable
    private class ErrorBody(val code: String, val detail: String)

    private class Call(val request: RecordedRequest, val args: List<String>, private val signedIn: UserRec?) {
        val user: UserRec get() = signedIn!!
        val bodyText: String by lazy { request.body.readUtf8() }

        fun query(name: String): String? = request.requestUrl?.queryParameter(name)?.takeIf { it.isNotBlank() }

        fun number(name: String): Double? = query(name)?.toDoubleOrNull()
    }

    private class Route(val method: String, pattern: String, val open: Boolean, val handle: (Call) -> MockResponse) {
        val segments = pattern.split('/')

        /** Path arguments for the "*" segments, or null when the route does not fit. */
        fun match(method: String, path: List<String>): List<String>? {
            if (method != this.method || path.size != segments.size) return null
            if (segments.indices.any { segments[it] != "*" && segments[it] != path[it] }) return null
            return segments.indices.filter { segments[it] == "*" }.map { path[it] }
        }
    }

    private fun get(pattern: String, handle: (Call) -> MockResponse) = Route("GET", pattern, false, handle)
    private fun post(pattern: String, open: Boolean = false, handle: (Call) -> MockResponse) = Route("POST", pattern, open, handle)

    // Order matters: fixed segments ("feed", "unread-count") come before the "*" that would also fit them.
    private val routes = listOf(
        post("auth/otp/request", open = true) { ok(state.requestOtp(it.body())) },
        post("auth/otp/verify", open = true) { ok(state.verifyOtp(it.body())) },
        post("auth/token/refresh", open = true) { ok(state.refresh(it.body())) },
        get("auth/me") { ok(state.me(it.user)) },
        post("auth/devices/register") { state.registerDevice(it.user, it.body()); empty(201) },

        get("catalog/categories") { ok(catalog.categories.map { c -> EquipmentCategory(c.code, c.name) }) },
        get("catalog/categories/*") {
            ok(catalog.category(it.args[0]) ?: refuse(404, "not_found", "Категория не найдена"))
        },
        get("geo/suggest") { ok(catalog.suggest(it.query("q"), it.point(), it.number("limit")?.toInt() ?: 7)) },
        get("geo/reverse") { ok(catalog.nearest(it.point() ?: refuse(400, "invalid_query", "Укажите lat и lon"))) },
        post("pricing/quote") { ok(state.quote(it.user, it.body())) },

        get("orders/feed") {
            ok(state.feed(it.user, it.point(), it.number("radius_km")?.toInt(), it.query("category"), it.number("min_amount")))
        },
        post("orders/feed/*/offer") { ok(state.makeOffer(it.user, it.args[0], it.body()), 201) },
        post("orders/feed/*/offer/withdraw") { state.withdrawOffer(it.user, it.args[0]); empty() },
        get("orders") { ok(state.myOrders(it.user, it.query("status"))) },
        post("orders") { ok(state.createOrder(it.user, it.body()), 201) },
        get("orders/*") { ok(state.order(it.user, it.args[0])) },
        post("orders/*/cancel") { ok(state.cancel(it.user, it.args[0], it.body())) },
        post("orders/*/offers/*/accept") { ok(state.accept(it.user, it.args[0], it.args[1])) },
        post("orders/*/start") { ok(state.start(it.user, it.args[0])) },
        post("orders/*/finish") { ok(state.finish(it.user, it.args[0], it.body())) },
        post("orders/*/close") { ok(state.close(it.user, it.args[0])) },
        post("orders/*/release") { ok(state.release(it.user, it.args[0], it.body())) },
        post("ratings/reviews") { state.review(it.user, it.body()); empty(201) },

        get("notifications") { ok(state.notifications(it.user)) },
        get("notifications/unread-count") { ok(UnreadCount(state.unreadCount(it.user))) },
        post("notifications/*/read") { ok(state.markRead(it.user, it.args[0])) },

        get("fleet/vehicles") { ok(state.vehicles(it.user)) },
        post("fleet/vehicles") { ok(state.createVehicle(it.user, it.body()), 201) },
        Route("DELETE", "fleet/vehicles/*", false) { state.deleteVehicle(it.user, it.args[0]); empty() },
        post("fleet/vehicles/*/status") { ok(state.setVehicleStatus(it.user, it.args[0], it.body())) },
        post("fleet/vehicles/*/location") { state.setVehicleLocation(it.user, it.args[0], it.body()); empty() },

        get("billing/wallet") { ok(state.wallet(it.user)) },
        post("billing/deposit") { ok(state.deposit(it.user, it.body(), depositsPaid)) },
    )

    private fun handle(request: RecordedRequest): MockResponse = try {
        val segments = request.requestUrl?.pathSegments.orEmpty().filter { it.isNotEmpty() }
        val path = if (segments.take(2) == listOf("api", "v1")) segments.drop(2) else emptyList()
        val method = request.method.orEmpty()
        val (route, args) = routes.firstNotNullOfOrNull { route -> route.match(method, path)?.let { route to it } }
            ?: refuse(404, "not_found", "Не найдено")
        val user = if (route.open) null else {
            state.userByAccess(request.getHeader("Authorization"))
                ?: refuse(401, "not_authenticated", "Требуется вход в приложение")
        }
        route.handle(Call(request, args, user))
    } catch (e: Refusal) {
        errorResponse(e.status, e.code, e.detail)
    } catch (e: SerializationException) {
        errorResponse(400, "invalid_body", "Некорректные данные запроса")
    } catch (e: Exception) {
        e.printStackTrace()
        errorResponse(500, "server_error", "Внутренняя ошибка сервера")
    }

    private inline fun <reified T> Call.body(): T = json.decodeFromString(bodyText.ifBlank { "{}" })

    private fun Call.point(): LatLon? {
        val lat = number("lat")
        val lon = number("lon")
        return if (lat != null && lon != null) LatLon(lat, lon) else null
    }

    private inline fun <reified T> ok(value: T, status: Int = 200): MockResponse = MockResponse()
        .setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(json.encodeToString(value))

    private fun empty(status: Int = 204): MockResponse = MockResponse().setResponseCode(status)

    private fun errorResponse(status: Int, code: String, detail: String): MockResponse = ok(ErrorBody(code, detail), status)
}
