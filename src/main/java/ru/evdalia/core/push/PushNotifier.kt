/*
 * Registers a high-importance notification channel with the id orders and the visible name Заказы
 * through the system NotificationManager. If the service lookup returns null, the call does
 * nothing.
 */
package ru.evdalia.core.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/** Канал для push-уведомлений приложения. */
class PushNotifier @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun createChannel() {
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Заказы", NotificationManager.IMPORTANCE_HIGH),
        )
    }

    companion object {
        const val CHANNEL_ID = "orders"
    }
}
