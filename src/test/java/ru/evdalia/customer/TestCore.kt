package ru.evdalia.customer

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.create
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import ru.evdalia.core.data.AccountRepository
import ru.evdalia.core.data.AuthRepository
import ru.evdalia.core.data.FleetRepository
import ru.evdalia.core.data.OrderRepository
import ru.evdalia.core.data.TokenStore
import ru.evdalia.core.model.OrderDetail
import ru.evdalia.core.model.OtpRequestBody
import ru.evdalia.core.model.OtpVerifyBody
import ru.evdalia.core.model.QuoteBody
import ru.evdalia.core.model.VehicleWriteBody
import ru.evdalia.core.model.CreateOrderBody
import ru.evdalia.core.model.OrderAddressBody
import ru.evdalia.core.network.ApiResult
import ru.evdalia.core.network.ApiService
import ru.evdalia.core.network.AuthInterceptor
import ru.evdalia.core.network.NetworkModule
import ru.evdalia.core.network.RefreshApi
import ru.evdalia.core.network.TokenRefreshAuthenticator
import ru.evdalia.customer.di.NetworkConfigModule
import ru.evdalia.customer.push.FlavorPushTokenProvider
import ru.evdalia.stubs.BackendStandIn

/** The backend stand-in, started once per test JVM; the app's base-URL setting points at it. */
object TestBackend {
    val standIn = BackendStandIn()
    /**
     * The property is set only when TestBackend is first touched. Tests therefore build a TestCore
     * before launching MainActivity.
     */
    val baseUrl: String = standIn.start().also { System.setProperty(NetworkConfigModule.BASE_URL_PROPERTY, it) }
}

/** The core joined the way NetworkModule joins it, against the stand-in; shares the app's TokenStore. */
class TestCore(context: Context = ApplicationProvider.getApplicationContext()) {
    private val json = NetworkModule.provideJson()
    private val baseUrl = TestBackend.baseUrl
    val tokenStore = TokenStore(context)
    /**
     * Same interceptor and refresh authenticator as the app, so expired access tokens are
     * refreshed here too.
     */
    val api: ApiService = apiWith(
        NetworkModule.provideOkHttp(
            AuthInterceptor(tokenStore),
            TokenRefreshAuthenticator(tokenStore, RefreshApi(json, baseUrl)),
        ),
    )
    val auth = AuthRepository(api, tokenStore, FlavorPushTokenProvider())
    val orders = OrderRepository(api)
    val account = AccountRepository(api)
    val fleet = FleetRepository(api)

    /** Signs in through the stand-in's OTP; the tokens land in the app's TokenStore. */
    fun signIn(phone: String = CUSTOMER_PHONE, role: String = "CUSTOMER") = runBlocking {
        val code = auth.requestOtp(phone).ok().debugCode!!
        auth.verifyOtp(phone, code, role).ok()
    }

    fun signOut() = runBlocking { tokenStore.clear() }

    /** Repositories of another party (a vendor), signed in with a bearer token of its own. */
    fun party(phone: String = VENDOR_PHONE, role: String = "VENDOR"): Party {
        // A plain client with no TokenStore, so signing this party in never overwrites the tokens
        // the app reads.
        val open = apiWith(OkHttpClient())
        val access = runBlocking {
            val code = open.requestOtp(OtpRequestBody(phone)).debugCode!!
            // This token is fixed for the Party. Nothing refreshes it, so a refused token is not
            // retried.
            open.verifyOtp(OtpVerifyBody(phone, code, role)).access
        }
        // header() replaces any Authorization header already on the request.
        val client = OkHttpClient.Builder().addInterceptor {
            it.proceed(it.request().newBuilder().header("Authorization", "Bearer $access").build())
        }.build()
        return apiWith(client).let { Party(OrderRepository(it), FleetRepository(it)) }
    }

    /** A TRANSFER order on the first address the stand-in suggests for [query], through [orders]. */
    fun placeOrder(orders: OrderRepository = this.orders, query: String = "Тверская"): OrderDetail = runBlocking {
        val address = orders.suggestAddresses(query).ok().first()
        // TRANSFER needs one point; the first tariff offered is the one ordered.
        val quote = orders.quote(
            QuoteBody("MANIPULATOR", "TRANSFER", "CASH", listOf(ru.evdalia.core.model.LatLon(address.lat, address.lon))),
        ).ok().first()
        orders.createOrder(
            CreateOrderBody(
                quote.quoteId,
                listOf(OrderAddressBody(address.lat, address.lon, address.fullAddress)),
                "2026-12-20T10:00:00+03:00",
            ),
        ).ok()
    }

    private fun apiWith(client: OkHttpClient): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create()

    companion object {
        const val CUSTOMER_PHONE = "+79123456789"
        const val VENDOR_PHONE = "+79990001122"
    }
}

/** A vendor's side of the core. */
class Party(val orders: OrderRepository, val fleet: FleetRepository) {
    /** Registers a vehicle and offers it on [orderId]; returns the offer id. */
    fun offer(orderId: String): String = runBlocking {
        val vehicle = fleet.create(VehicleWriteBody("MANIPULATOR", "Манипулятор 7 т", plateNumber = "А123ВС777")).ok()
        orders.makeOffer(orderId, vehicle.id).ok().id
    }
}

/**
 * A Failure becomes an AssertionError carrying its code and message, so a test fails with the
 * server's reason.
 */
fun <T> ApiResult<T>.ok(): T = when (this) {
    is ApiResult.Success -> data
    is ApiResult.Failure -> throw AssertionError("$code: $message")
}

/** Waits (up to 20 s) until a node with [text] is in the tree. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitUntil(20_000) {
    // The unmerged tree counts text inside merged nodes. With substring false the whole text must
    // match. waitUntil throws once 20 000 ms pass.
    onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
}

/**
 * Throws when the node has no EditableText, since config[] on a missing key fails.
 */
fun SemanticsNodeInteraction.editableText(): String =
    fetchSemanticsNode().config[SemanticsProperties.EditableText].text
