/*
 * Stands in as the RuStore push token provider: getToken never returns a token, only logs a notice
 * and returns null, so callers must handle a missing token.
 */
package ru.evdalia.customer.push

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import ru.evdalia.core.push.PushTokenProvider

// Заглушка: RuStore Push не подключён, токен не выдаётся.
@Singleton
class FlavorPushTokenProvider @Inject constructor() : PushTokenProvider {

    override val transport: String = "rustore"

    override suspend fun getToken(): String? {
        Log.i(TAG, "RuStore Push не подключён — укажите project id и SDK")
        return null
    }

    private companion object {
        const val TAG = "RuStoreToken"
    }
}
