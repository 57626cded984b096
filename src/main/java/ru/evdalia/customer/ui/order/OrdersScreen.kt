/*
 * Lists the customer's orders as tappable cards and passes a tapped order's id to onOpenOrder. The
 * state comes from OrdersViewModel, which loads in its init and reloads each time this screen
 * re-enters composition, unless a load is already running. The lazy column shows exactly one of
 * four bodies, a spinner, an error with retry, an empty note, or the cards, always between a fixed
 * heading and a bottom spacer.
 */
package ru.evdalia.customer.ui.order

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.evdalia.core.designsystem.BrandColors
import ru.evdalia.core.designsystem.ProkatCard
import ru.evdalia.core.model.Order
import ru.evdalia.customer.ui.common.ErrorRetry
import ru.evdalia.customer.ui.common.formatDateTime
import ru.evdalia.customer.ui.common.formatMoney
import ru.evdalia.customer.ui.common.formatShifts

@Composable
fun OrdersScreen(
    onOpenOrder: (String) -> Unit,
    viewModel: OrdersViewModel = hiltViewModel(),
) {
    // The state stream is collected only while the lifecycle is at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The view model outlives the tab and the detail (their states are saved), so coming back
    // reloads the list; the first showing is already being loaded by the view model's init.
    LaunchedEffect(viewModel) { if (!viewModel.state.value.isLoading) viewModel.load() }

    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(BrandColors.Surface),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The heading item comes before every branch, so it shows in the loading, error and empty
        // states too.
        item {
            Text(
                "Мои заказы",
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                style = MaterialTheme.typography.titleLarge,
            )
        }
        when {
            // Branch order decides what shows: loading beats error, error beats empty. While a
            // reload runs, the spinner replaces the list even though the old items are still in
            // the state.
            state.isLoading -> item {
                CircularProgressIndicator(Modifier.padding(16.dp))
            }
            state.error != null -> item {
                // orEmpty is needed because a delegated property such as state cannot be
                // smart-cast after the null check. Retry simply calls load again.
                ErrorRetry(state.error.orEmpty(), onRetry = viewModel::load, retryContent = ordersRetryLabel)
            }
            state.items.isEmpty() -> item {
                Text(
                    "Заказов пока нет.",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            else -> items(state.items, key = { it.id }) { order ->
                OrderCard(order, onClick = { onOpenOrder(order.id) })
            }
        }
        // Trailing spacer so the last card doesn't sit against the bottom edge.
        item { Spacer(Modifier.height(12.dp)) }
    }
}

@Composable
private fun OrderCard(order: Order, onClick: () -> Unit) {
    // clickable comes after padding, so the side padding outside the card doesn't react to taps.
    ProkatCard(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable(onClick = onClick),
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The weighted number takes the free width, which keeps the status label flush
                // right.
                Text(order.number, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                Text(order.statusLabel, color = BrandColors.Brand700, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(4.dp))
            Text(order.categoryName, style = MaterialTheme.typography.bodyLarge)
            // Date and shift count share one line, joined by a middle dot.
            Text(
                "${formatDateTime(order.scheduledAt)} · ${formatShifts(order.shifts)}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The amount takes the free width, which pushes the offer count to the right edge.
                Text(formatMoney(order.totalAmount), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                Text(
                    "Предложений: ${order.offersCount}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
