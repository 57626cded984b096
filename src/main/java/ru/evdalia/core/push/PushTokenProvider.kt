package ru.evdalia.core.push

/** Источник push-токена устройства; transport — имя канала доставки. */
interface PushTokenProvider {
    /**
     * Read without suspending; only fetching the token may suspend.
     */
    val transport: String

    /** null — токена нет. */
    suspend fun getToken(): String?
}
