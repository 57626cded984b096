/*
 * Checks how HTTP and connection failures become ApiResult.Failure values. parseHttpException is
 * fed HttpExceptions built by hand, and repositories are pointed at a MockWebServer through apiAt,
 * which builds the client with the JSON converter NetworkModule provides. The answer extension
 * swaps the server's dispatcher. The repository test calls it again before each request, so each
 * assertion sees only the response set just before it. A Failure pairs a code with a message,
 * taken from the body's JSON when there is one.
 */
package ru.evdalia.core.network

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.create
import ru.evdalia.core.data.AccountRepository
import ru.evdalia.core.data.OrderRepository
import ru.evdalia.core.model.EquipmentCategory

/** An ApiService over [server], with the converter NetworkModule uses. */
internal fun apiAt(server: MockWebServer): ApiService = Retrofit.Builder()
    .baseUrl(server.url("/"))
    .addConverterFactory(NetworkModule.provideJson().asConverterFactory("application/json".toMediaType()))
    .build()
    .create()

/** Makes [server] answer every request with [response]. */
internal fun MockWebServer.answer(response: (RecordedRequest) -> MockResponse) {
    // A dispatcher answers however many requests arrive, unlike enqueued responses, which are used
    // up one per request.
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = response(request)
    }
}

class HttpErrorsTest {
    /**
     * A single server per test instance, started lazily by the first url call and stopped in stop.
     */
    private val server = MockWebServer()

    @After fun stop() = server.shutdown()

    /**
     * Response.error needs a non-2xx code; the body is labelled JSON whatever it holds.
     */
    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test fun parsesErrorBody() {
        // A JSON body with code and detail is passed through as the Failure's code and message.
        assertEquals(
            ApiResult.Failure("invalid_status", "Заказ уже закрыт"),
            parseHttpException(httpError(409, """{"code":"invalid_status","detail":"Заказ уже закрыт"}""")),
        )
        // With no usable body the status becomes the code and the message embeds it: 500 gives
        // "500" and "Ошибка сервера (500)".
        assertEquals(ApiResult.Failure("500", "Ошибка сервера (500)"), parseHttpException(httpError(500, "")))
        // A non-JSON body falls back the same way as an empty one.
        assertEquals(ApiResult.Failure("502", "Ошибка сервера (502)"), parseHttpException(httpError(502, "<html>")))
    }

    @Test fun repositoriesMapFailures() = runBlocking {
        val orders = OrderRepository(apiAt(server))
        // Error bodies from a real response map the same way as the hand-built ones above.
        server.answer { MockResponse().setResponseCode(403).setBody("""{"code":"forbidden","detail":"Нет доступа"}""") }
        assertEquals(ApiResult.Failure("forbidden", "Нет доступа"), orders.categories())

        // A truncated JSON array under a 200 status, so the failure comes from decoding, not from
        // HTTP.
        val garbled = "[{\"code\":"
        server.answer { MockResponse().setBody(garbled) }
        // The expected message is produced by decoding the same text with the same Json, so the
        // test does not pin the serializer's wording.
        val error = runCatching { NetworkModule.provideJson().decodeFromString<List<EquipmentCategory>>(garbled) }
        // Decoding errors map to code "unknown" and carry the exception's own message.
        assertEquals(ApiResult.Failure("unknown", error.exceptionOrNull()!!.message!!), orders.categories())

        // The server drops the connection after reading the request, so no response reaches the
        // client at all.
        server.answer { MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) }
        // Connection failures map to code "network" with a fixed message.
        assertEquals(ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет."), orders.categories())

        server.answer { MockResponse().setResponseCode(402).setBody("""{"code":"payment_required","detail":"Пополните счёт"}""") }
        // A second repository maps a 402 error body the same way.
        assertEquals(ApiResult.Failure("payment_required", "Пополните счёт"), AccountRepository(apiAt(server)).wallet())
    }
}
