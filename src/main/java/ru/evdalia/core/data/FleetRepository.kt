/*
 * Wraps each fleet-vehicle call on the injected ApiService so callers get an ApiResult instead of
 * exceptions. Each method makes one request and maps failures the same way: HTTP error responses
 * go to parseHttpException, I/O errors become a "network" Failure with a fixed message, and any
 * other exception becomes an "unknown" Failure carrying its message. updateLocation then reduces
 * its result to a Boolean.
 */
package ru.evdalia.core.data

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException
import ru.evdalia.core.model.LocationBody
import ru.evdalia.core.model.Vehicle
import ru.evdalia.core.model.VehicleStatusBody
import ru.evdalia.core.model.VehicleWriteBody
import ru.evdalia.core.network.ApiResult
import ru.evdalia.core.network.ApiService
import ru.evdalia.core.network.parseHttpException

@Singleton
class FleetRepository @Inject constructor(
    private val api: ApiService,
) {
    /**
     * Only the results field of the response envelope is returned; other fields are dropped.
     */
    suspend fun vehicles(): ApiResult<List<Vehicle>> = try {
        ApiResult.Success(api.vehicles().results)
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }

    suspend fun create(body: VehicleWriteBody): ApiResult<Vehicle> = try {
        ApiResult.Success(api.createVehicle(body))
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }

    suspend fun remove(id: String): ApiResult<Unit> = try {
        // The response is ignored, so success only means the call returned without throwing.
        api.deleteVehicle(id)
        ApiResult.Success(Unit)
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }

    suspend fun setStatus(id: String, status: String): ApiResult<Vehicle> = try {
        ApiResult.Success(api.setVehicleStatus(id, VehicleStatusBody(status)))
    } catch (e: HttpException) {
        parseHttpException(e)
    } catch (e: IOException) {
        ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
    } catch (e: Exception) {
        ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
    }

    suspend fun updateLocation(id: String, lat: Double, lon: Double): Boolean {
        val result: ApiResult<Unit> = try {
            api.updateVehicleLocation(id, LocationBody(lat, lon))
            ApiResult.Success(Unit)
        } catch (e: HttpException) {
            parseHttpException(e)
        } catch (e: IOException) {
            ApiResult.Failure("network", "Нет связи с сервером. Проверьте интернет.")
        } catch (e: Exception) {
            ApiResult.Failure("unknown", e.message ?: "Непредвиденная ошибка")
        }
        // The failure code and message are discarded, so a caller sees false alike for network
        // loss and a rejected request.
        return result.isSuccess()
    }
}
