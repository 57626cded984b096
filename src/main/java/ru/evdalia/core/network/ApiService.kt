/*
 * Declares the backend's HTTP calls as Retrofit suspend functions. Retrofit generates the
 * implementation, and each relative path is resolved against the base URL set up in NetworkModule.
 * Every call goes through AuthInterceptor, which adds the bearer token except on OTP and refresh
 * paths. A 401 is handed to TokenRefreshAuthenticator for one refresh and retry. Replies are
 * decoded by the kotlinx JSON converter, and functions with no return type discard the body. A
 * non-2xx status reaches the suspend caller as Retrofit's HttpException.
 */
package ru.evdalia.core.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ru.evdalia.core.model.AddressSuggestion
import ru.evdalia.core.model.AuthResponse
import ru.evdalia.core.model.CancelBody
import ru.evdalia.core.model.CreateOrderBody
import ru.evdalia.core.model.Cursor
import ru.evdalia.core.model.DepositBody
import ru.evdalia.core.model.DeviceRegisterBody
import ru.evdalia.core.model.EquipmentCategory
import ru.evdalia.core.model.EquipmentCategoryDetail
import ru.evdalia.core.model.FinishBody
import ru.evdalia.core.model.LocationBody
import ru.evdalia.core.model.Notification
import ru.evdalia.core.model.OfferBody
import ru.evdalia.core.model.Order
import ru.evdalia.core.model.OrderDetail
import ru.evdalia.core.model.OrderOffer
import ru.evdalia.core.model.OtpIssued
import ru.evdalia.core.model.OtpRequestBody
import ru.evdalia.core.model.OtpVerifyBody
import ru.evdalia.core.model.Page
import ru.evdalia.core.model.QuoteBody
import ru.evdalia.core.model.ReviewBody
import ru.evdalia.core.model.RouteBody
import ru.evdalia.core.model.RouteResponse
import ru.evdalia.core.model.TariffQuote
import ru.evdalia.core.model.UnreadCount
import ru.evdalia.core.model.User
import ru.evdalia.core.model.Vehicle
import ru.evdalia.core.model.VehicleStatusBody
import ru.evdalia.core.model.VehicleWriteBody
import ru.evdalia.core.model.Wallet

/** Все эндпоинты бэка (/api/v1). */
interface ApiService {

    // ── Auth ─────────────────────────────────────────────────────────────
    @POST("api/v1/auth/otp/request/")
    suspend fun requestOtp(@Body body: OtpRequestBody): OtpIssued

    /**
     * Like requestOtp, this goes out without a bearer token because its path contains /auth/otp/,
     * so it works before any session exists.
     */
    @POST("api/v1/auth/otp/verify/")
    suspend fun verifyOtp(@Body body: OtpVerifyBody): AuthResponse

    /**
     * Needs a stored access token. If the token has expired, the 401 triggers one refresh attempt
     * and a retry before any error reaches the caller.
     */
    @GET("api/v1/auth/me/")
    suspend fun me(): User

    @POST("api/v1/auth/devices/register/")
    suspend fun registerDevice(@Body body: DeviceRegisterBody)

    // ── Orders ───────────────────────────────────────────────────────────
    @GET("api/v1/orders/")
    suspend fun orders(@Query("status") status: String? = null): Page<Order>

    /**
     * Retrofit fills {id} from the argument and URL-encodes it.
     */
    @GET("api/v1/orders/{id}/")
    suspend fun order(@Path("id") id: String): OrderDetail

    @POST("api/v1/orders/")
    suspend fun createOrder(@Body body: CreateOrderBody): OrderDetail

    /**
     * Cancel and finish (and releaseOrder below) put the order id in the path and the reason or
     * result in a JSON body, and they return the OrderDetail the server sends back.
     */
    @POST("api/v1/orders/{id}/cancel/")
    suspend fun cancelOrder(
        @Path("id") id: String, @Body body: CancelBody,
    ): OrderDetail

    @POST("api/v1/orders/{id}/finish/")
    suspend fun finishOrder(
        @Path("id") id: String, @Body body: FinishBody,
    ): OrderDetail

    /**
     * Both ids go into the path, in the order orderId then offerId.
     */
    @POST("api/v1/orders/{orderId}/offers/{offerId}/accept/")
    suspend fun acceptOffer(
        @Path("orderId") orderId: String, @Path("offerId") offerId: String,
    ): OrderDetail

    // ── Лента заказов ────────────────────────────────────────────────────
    @GET("api/v1/orders/feed/")
    suspend fun feed(
        @Query("lat") lat: Double? = null,
        @Query("lon") lon: Double? = null,
        @Query("radius_km") radiusKm: Int? = null,
        @Query("category") category: String? = null,
        @Query("min_amount") minAmount: Double? = null,
        @Query("cursor") cursor: String? = null,
    ): Cursor<Order>

    /**
     * Offers address the order under the feed path, while release, start and close use the plain
     * order path.
     */
    @POST("api/v1/orders/feed/{id}/offer/")
    suspend fun makeOffer(
        @Path("id") id: String, @Body body: OfferBody,
    ): OrderOffer

    /**
     * Returns nothing, so success means only that no exception was thrown.
     */
    @POST("api/v1/orders/feed/{id}/offer/withdraw/")
    suspend fun withdrawOffer(@Path("id") id: String)

    @POST("api/v1/orders/{id}/release/")
    suspend fun releaseOrder(
        @Path("id") id: String, @Body body: CancelBody,
    ): OrderDetail

    /**
     * startOrder and closeOrder take only the id and return the updated OrderDetail.
     */
    @POST("api/v1/orders/{id}/start/")
    suspend fun startOrder(@Path("id") id: String): OrderDetail

    @POST("api/v1/orders/{id}/close/")
    suspend fun closeOrder(@Path("id") id: String): OrderDetail

    // ── Geo: адрес/маршрут ───────────────────────────────────────────────
    @GET("api/v1/geo/suggest/")
    suspend fun suggest(
        @Query("q") query: String?,
        @Query("lat") lat: Double? = null,
        @Query("lon") lon: Double? = null,
        @Query("limit") limit: Int = 7,
    ): List<AddressSuggestion>

    /**
     * Both coordinates are required here. In suggest, a null lat or lon is left out of the query
     * string, while limit is always sent, as 7 unless the caller passes another value.
     */
    @GET("api/v1/geo/reverse/")
    suspend fun reverseGeocode(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
    ): AddressSuggestion

    /**
     * Route input travels as a JSON body rather than as query parameters.
     */
    @POST("api/v1/geo/route/")
    suspend fun route(@Body body: RouteBody): RouteResponse

    // ── Билинг / прайсинг ────────────────────────────────────────────────
    @GET("api/v1/billing/wallet/")
    suspend fun wallet(): Wallet

    /**
     * Returns the Wallet the server sends back after the deposit.
     */
    @POST("api/v1/billing/deposit/")
    suspend fun deposit(@Body body: DepositBody): Wallet

    /**
     * One QuoteBody yields a list of TariffQuote entries.
     */
    @POST("api/v1/pricing/quote/")
    suspend fun quote(@Body body: QuoteBody): List<TariffQuote>

    // ── Каталог ──────────────────────────────────────────────────────────
    @GET("api/v1/catalog/categories/")
    suspend fun categories(): List<EquipmentCategory>

    /**
     * A code, not an id, identifies the category in the path.
     */
    @GET("api/v1/catalog/categories/{code}/")
    suspend fun category(@Path("code") code: String): EquipmentCategoryDetail

    // ── Fleet ────────────────────────────────────────────────────────────
    @GET("api/v1/fleet/vehicles/")
    suspend fun vehicles(): Page<Vehicle>

    /**
     * Shares its path with vehicles(): GET lists vehicles as a Page, while POST creates one and
     * returns it.
     */
    @POST("api/v1/fleet/vehicles/")
    suspend fun createVehicle(@Body body: VehicleWriteBody): Vehicle

    /**
     * The DELETE reply body is ignored.
     */
    @DELETE("api/v1/fleet/vehicles/{id}/")
    suspend fun deleteVehicle(@Path("id") id: String)

    @POST("api/v1/fleet/vehicles/{id}/status/")
    suspend fun setVehicleStatus(
        @Path("id") id: String, @Body body: VehicleStatusBody,
    ): Vehicle

    /**
     * Posts a position for the vehicle and ignores the reply body.
     */
    @POST("api/v1/fleet/vehicles/{id}/location/")
    suspend fun updateVehicleLocation(
        @Path("id") id: String, @Body body: LocationBody,
    )

    // ── Ratings ──────────────────────────────────────────────────────────
    @POST("api/v1/ratings/reviews/")
    suspend fun createReview(@Body body: ReviewBody)

    // ── Notifications ────────────────────────────────────────────────────
    @GET("api/v1/notifications/")
    suspend fun notifications(
        @Query("cursor") cursor: String? = null,
    ): Cursor<Notification>

    /**
     * Returns the Notification as the server reports it after marking it read.
     */
    @POST("api/v1/notifications/{id}/read/")
    suspend fun markRead(@Path("id") id: String): Notification

    /**
     * Fetches only the counter, without paging through notifications.
     */
    @GET("api/v1/notifications/unread-count/")
    suspend fun unreadCount(): UnreadCount
}
