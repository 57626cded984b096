package ru.evdalia.customer.ui.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Один раз созданные content-лямбды экрана уведомлений,
// чтобы при рекомпозиции возвращался один и тот же объект.
object NotificationsComposableSingletons {

    // Содержимое TextButton «Прочитать все».
    internal val markAllReadLabel: @Composable RowScope.() -> Unit = {
        Text("Прочитать все")
    }

    // Содержимое Button «Повторить».
    internal val retryLabel: @Composable RowScope.() -> Unit = {
        Text("Повторить")
    }
}
