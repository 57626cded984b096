/*
 * Turns calls to the order and equipment endpoints of ApiService into ApiResult values, so callers
 * get a result object instead of an exception from the network layer. Each public suspend function
 * makes one ApiService call and wraps a normal return in ApiResult.Success. Every function maps
 * failures the same way: an HttpException is handed to parseHttpException, an IOException becomes
 * a "network" Failure with a fixed message, and any other exception becomes an "unknown" Failure.
 * The only state is the injected api, and nothing here checks order status before sending a
 * lifecycle action such as start, finish, cancel or release.
 */
package ru.evdalia.core.data

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException
import ru.evdalia.core.model.AddressSuggestion
import ru.evdalia.core.model.CancelBody
import ru.evdalia.core.model.CreateOrderBody
import ru.evdalia.core.model.EquipmentCategory
import ru.evdalia.core.model.EquipmentCategoryDetail
import ru.evdalia.core.model.FinishBody
import ru.evdalia.core.model.LatLon
import ru.evdalia.core.model.OfferBody
import ru.evdalia.core.model.Order
import ru.evdalia.core.model.OrderDetail
import ru.evdalia.core.model.OrderOffer
import ru.evdalia.core.model.QuoteBody
import ru.evdalia.core.model.ReviewBody
import ru.evdalia.core.model.TariffQuote
import ru.evdalia.core.network.ApiResult
import ru.evdalia.core.network.ApiService
import ru.evdalia.core.network.parseHttpException

/**
 * Singleton scope means the injector shares one instance, which works because the class keeps no
 * per-call state beyond the api reference.
 */
@Singleton
class OrderRepository @Inject constructor(private val api: ApiService) {

    /**
     * The catch clauses must stay in this order, because Exception also matches HttpException and
     * IOException and would take them first. Retrofit throws HttpException for non-2xx responses
     * from suspend calls, and parseHttpException turns those responses into an ApiResult.
     */
    suspend fun categories(): ApiResult<List<EquipmentCategory>> = try {
        ApiResult.Success(api.categories())
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        // An IOException covers transport failures such as a dropped connection or a timeout,
        // reported under the code "network" so callers can tell them apart from server-side
        // errors.
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun category(code: String): ApiResult<EquipmentCategoryDetail> = try {
        ApiResult.Success(api.category(code))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    /**
     * When near is null, both lat and lon are passed as null together, so the api never receives
     * only one of the two coordinates.
     */
    suspend fun suggestAddresses(query: String, near: LatLon? = null): ApiResult<List<AddressSuggestion>> = try {
        ApiResult.Success(api.suggest(query, near?.lat, near?.lon))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    /**
     * Returns a single AddressSuggestion for the given point, with the same failure mapping as the
     * other calls.
     */
    suspend fun reverseGeocode(lat: Double, lon: Double): ApiResult<AddressSuggestion> = try {
        ApiResult.Success(api.reverseGeocode(lat, lon))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun quote(body: QuoteBody): ApiResult<List<TariffQuote>> = try {
        ApiResult.Success(api.quote(body))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun myOrders(status: String? = null): ApiResult<List<Order>> = try {
        // Only the results list of the response is returned, and any other fields of that response
        // are dropped here. A null status is passed through to api.orders unchanged.
        ApiResult.Success(api.orders(status).results)
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun order(id: String): ApiResult<OrderDetail> = try {
        ApiResult.Success(api.order(id))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun createOrder(body: CreateOrderBody): ApiResult<OrderDetail> = try {
        ApiResult.Success(api.createOrder(body))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    /**
     * With the default argument, CancelBody is still sent, carrying an empty reason string.
     */
    suspend fun cancelOrder(id: String, reason: String = ""): ApiResult<OrderDetail> = try {
        ApiResult.Success(api.cancelOrder(id, CancelBody(reason)))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun closeOrder(id: String): ApiResult<OrderDetail> = try {
        ApiResult.Success(api.closeOrder(id))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    /**
     * Both ids are passed in the order orderId and then offerId, and the updated OrderDetail comes
     * back on success.
     */
    suspend fun acceptOffer(orderId: String, offerId: String): ApiResult<OrderDetail> = try {
        ApiResult.Success(api.acceptOffer(orderId, offerId))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun rate(orderId: String, rating: Int, comment: String = ""): ApiResult<Unit> = try {
        // The value returned by createReview is ignored. Success here only means the call did not
        // throw, and it is reported as Success(Unit).
        api.createReview(ReviewBody(orderId, rating, comment))
        ApiResult.Success(Unit)
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    /**
     * Every filter is optional. The near argument supplies lat and lon as a pair, and radiusKm,
     * category and minAmount are passed through as given, including null.
     */
    suspend fun feed(
        near: LatLon? = null,
        radiusKm: Int? = null,
        category: String? = null,
        minAmount: Double? = null,
    ): ApiResult<List<Order>> = try {
        // As in myOrders, only the results list is kept from the response.
        ApiResult.Success(api.feed(near?.lat, near?.lon, radiusKm, category, minAmount).results)
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun makeOffer(orderId: String, vehicleId: String, comment: String = ""): ApiResult<OrderOffer> = try {
        // The comment defaults to an empty string and is sent inside OfferBody together with
        // vehicleId. The created OrderOffer is returned.
        ApiResult.Success(api.makeOffer(orderId, OfferBody(vehicleId, comment)))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun withdrawOffer(orderId: String): ApiResult<Unit> = try {
        // Only orderId is sent, and any returned body is discarded, in the same way as in rate.
        api.withdrawOffer(orderId)
        ApiResult.Success(Unit)
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun startOrder(id: String): ApiResult<OrderDetail> = try {
        ApiResult.Success(api.startOrder(id))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    /**
     * overtimeHours is a string that defaults to "0" and goes into FinishBody unchanged, with no
     * parsing or range check here.
     */
    suspend fun finishOrder(id: String, overtimeHours: String = "0"): ApiResult<OrderDetail> = try {
        ApiResult.Success(api.finishOrder(id, FinishBody(overtimeHours)))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }

    suspend fun releaseOrder(id: String, reason: String = ""): ApiResult<OrderDetail> = try {
        // Uses CancelBody for its reason in the same way as cancelOrder, so an empty default
        // reason is still sent as a body.
        ApiResult.Success(api.releaseOrder(id, CancelBody(reason)))
    } catch (e: HttpException) { parseHttpException(e) } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) { ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка") }
}
