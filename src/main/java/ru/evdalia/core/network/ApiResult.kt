package ru.evdalia.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

import retrofit2.HttpException

/** Результат вызова API: данные или код и текст ошибки для показа. */
sealed interface ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>
    data class Failure(val code: String, val message: String) : ApiResult<Nothing>

    fun isSuccess(): Boolean = this is Success
}

/** Тело ошибки бэка: {"code": "...", "detail": "..."}. */
@Serializable
private data class ErrorBody(val code: String? = null, val detail: String? = null)

/**
 * Unknown keys are ignored so that extra fields in an error body still let code and detail decode.
 */
private val errorJson = Json { ignoreUnknownKeys = true }

/** Разбирает тело ошибки HTTP-ответа; без тела — код статуса и общий текст. */
fun parseHttpException(e: HttpException): ApiResult.Failure {
    // Reading the body can throw. Any failure gives null and falls back to the status code.
    val raw = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
    // A body that is not JSON, or is malformed, decodes to null rather than throwing.
    val body = raw?.let { runCatching { errorJson.decodeFromString(ErrorBody.serializer(), it) }.getOrNull() }
    return ApiResult.Failure(
        code = body?.code ?: e.code().toString(),
        message = body?.detail ?: "Ошибка сервера (${e.code()})",
    )
}
