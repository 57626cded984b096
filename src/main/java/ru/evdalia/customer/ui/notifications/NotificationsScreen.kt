/*
 * Notifications tab: renders NotificationsViewModel's state as a lazy list and keeps the
 * activity-scoped unread badge in step. The header shows a mark-all-read button only while
 * state.unread is above zero. Below the header, exactly one of these appears, checked in this
 * order: a spinner, an error with retry, an empty-list text, or the cards. A bottom spacer
 * follows. Tapping an unread card marks that one notification read, and each change of
 * state.unread asks UnreadViewModel to fetch the count again.
 */
package ru.evdalia.customer.ui.notifications

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.evdalia.core.designsystem.BrandColors
import ru.evdalia.core.designsystem.Eyebrow
import ru.evdalia.core.designsystem.ProkatCard
import ru.evdalia.core.model.Notification
import ru.evdalia.customer.ui.common.ErrorRetry
import ru.evdalia.customer.ui.common.formatDateTime

@Composable
fun NotificationsScreen(viewModel: NotificationsViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so a
    // hidden screen does not recompose.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The view model outlives the tab (the tabs save their state), so coming back to the tab
    // reloads the list; the first showing is already being loaded by the view model's init.
    LaunchedEffect(viewModel) { if (!viewModel.state.value.isLoading) viewModel.load() }

    // The tab badge's counter is the activity's UnreadViewModel (CustomerApp asks for it outside
    // the NavHost); it is refreshed whenever this list's unread count changes, so reading here
    // updates the badge without a route change.
    val unreadViewModel: UnreadViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
    // The effect also runs on first composition, so opening the tab refreshes the badge once even
    // when the count has not changed.
    LaunchedEffect(state.unread) { unreadViewModel.refresh() }

    // The 12 dp spacing applies between every item, including the header and the trailing spacer.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(BrandColors.Surface),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Row(
                Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                Column(Modifier.weight(1f)) {
                    Eyebrow("События по заказам")
                    Text("Уведомления", style = MaterialTheme.typography.headlineMedium)
                }
                // With zero unread items the button is hidden, so markAllRead is never offered on
                // an already-read list.
                if (state.unread > 0) {
                    TextButton(
                        onClick = viewModel::markAllRead,
                        content = NotificationsComposableSingletons.markAllReadLabel,
                    )
                }
            }
        }
        when {
            // Loading is checked first, so a reload hides the items already held. For example,
            // returning to a tab with five cards shows only the spinner until load finishes.
            state.isLoading -> item {
                CircularProgressIndicator(Modifier.padding(16.dp))
            }
            // A failed markRead also sets error without touching isLoading. The whole list is then
            // replaced by this message until retry runs load, which clears error.
            state.error != null -> item {
                ErrorRetry(state.error.orEmpty(), onRetry = viewModel::load, retryContent = NotificationsComposableSingletons.retryLabel)
            }
            // Reached only after a load that ended without error and returned no items.
            state.items.isEmpty() -> item {
                Text(
                    "Уведомлений пока нет.",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            else -> items(state.items, key = { it.id }) { item ->
                NotificationCard(item, onClick = { viewModel.markRead(item.id) })
            }
        }
        // The trailing spacer leaves room under the last card.
        item { Spacer(Modifier.height(12.dp)) }
    }
}

// An unread notification has a bold title and a brand dot; only an unread one reacts to a tap.
@Composable
private fun NotificationCard(item: Notification, onClick: () -> Unit) {
    // A read card has clicking disabled, so taps on it produce no ripple and no request.
    ProkatCard(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable(enabled = !item.isRead, onClick = onClick),
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The dot and its 8 dp spacer are present only when unread, so a read title starts
                // 16 dp further left.
                if (!item.isRead) {
                    Box(
                        Modifier
                            .size(8.dp)
                            .background(BrandColors.Brand500, CircleShape),
                    )
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                    item.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = if (item.isRead) FontWeight.Normal else FontWeight.Bold,
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(item.body, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth()) {
                // A null order number yields an empty string, but the weighted text still fills
                // the row, so the date stays at the right end. For example, "17" shows as "Заказ №
                // 17".
                Text(
                    item.orderNumber?.let { "Заказ № $it" }.orEmpty(),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    formatDateTime(item.createdAt),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
