/*
 * Shows an error message in the theme's error color, with a button 8 dp below it, in a column
 * padded 16 dp on each side. The button calls onRetry. Its label comes from retryContent, so each
 * caller chooses the button's content.
 */
package ru.evdalia.customer.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Текст ошибки загрузки списка и кнопка повтора. */
@Composable
fun ErrorRetry(message: String, onRetry: () -> Unit, retryContent: @Composable RowScope.() -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(8.dp))
        Button(onClick = onRetry, content = retryContent)
    }
}
