/*
 * Shows one order: its details, the offers made on it, any error, and the one action allowed by
 * its status. It reads everything from OrderDetailViewModel's state flow and sends every user
 * action back to that view model, which reloads the order after a successful action. The header
 * row sits outside the scrolling column. Below it, the sections appear in a fixed order: card,
 * offers, error, then actions. The busy flag disables every action button, so only one request
 * runs at a time.
 */
package ru.evdalia.customer.ui.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.evdalia.core.designsystem.BrandColors
import ru.evdalia.core.designsystem.Eyebrow
import ru.evdalia.core.designsystem.ProkatCard
import ru.evdalia.core.designsystem.ProkatTextField
import ru.evdalia.core.model.OrderDetail
import ru.evdalia.core.model.OrderOffer
import ru.evdalia.customer.ui.common.formatDateTime
import ru.evdalia.customer.ui.common.formatMoney

@Composable
fun OrderDetailScreen(
    orderId: String,
    onBack: () -> Unit,
    viewModel: OrderDetailViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED,
    // so updates that arrive in the background show up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on orderId, so load runs when the screen enters composition or the id changes, and not
    // on every recomposition.
    LaunchedEffect(orderId) { viewModel.load(orderId) }

    Column(
        Modifier
            .fillMaxSize()
            .background(BrandColors.Surface),
    ) {
        // The top row stays put while the rest scrolls, so "back" is always at hand.
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = backIcon)
            // The title falls back to a bare "Заказ" until the order arrives. A number of 42 shows
            // as "Заказ 42".
            Text(
                state.order?.let { "Заказ ${it.number}" } ?: "Заказ",
                style = MaterialTheme.typography.titleLarge,
            )
        }
        Column(Modifier.verticalScroll(rememberScrollState())) {
            val order = state.order
            // The spinner is shown only while nothing has loaded yet. A later reload keeps the old
            // card on screen instead of replacing it with the spinner.
            if (order == null && state.isLoading) {
                CircularProgressIndicator(Modifier.padding(16.dp))
            }
            if (order != null) {
                OrderCard(order)
                // Offers gets the busy flag so that every accept button locks while any action is
                // in flight.
                Offers(order, state.isActing, onAccept = viewModel::acceptOffer)
            }

            // Load failures and action failures share this one slot, placed between the offers and
            // the buttons.
            state.error?.let {
                Text(
                    it,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            if (order != null) {
                // Actions chooses its controls from the status string alone, so a successful
                // action changes the buttons only after the reload brings the new status.
                Actions(order.status, state.isActing, viewModel)
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

@Composable
private fun OrderCard(order: OrderDetail) {
    ProkatCard(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp)) {
            Eyebrow(order.categoryName)
            Text(order.statusLabel, color = BrandColors.Brand700, style = MaterialTheme.typography.titleMedium)
            Text(formatDateTime(order.scheduledAt), style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(12.dp))
            // All three amounts go through formatMoney. The overtime line is shown even when the
            // order has no overtime.
            Line("Стоимость", formatMoney(order.totalAmount))
            Line("Переработка", formatMoney(order.overtimeAmount))
            Line("Итого", formatMoney(order.finalAmount))
            Line("Оплата", order.paymentLabel)
            // One eyebrow and address line per address, in list order. An empty list shows nothing
            // here.
            order.addresses.forEach { address ->
                Spacer(Modifier.height(8.dp))
                Eyebrow(address.roleLabel)
                Text(address.fullAddress, style = MaterialTheme.typography.bodyMedium)
            }
            // A blank description is skipped entirely, spacer included.
            if (order.description.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(order.description, style = MaterialTheme.typography.bodyMedium)
            }
            // The vendor block appears only once a vendor is set. The phone line appears only when
            // the phone is non-null too.
            order.vendorName?.let { name ->
                Spacer(Modifier.height(8.dp))
                Eyebrow("Исполнитель")
                Text(name, style = MaterialTheme.typography.titleMedium)
                order.vendorPhone?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            }
        }
    }
}

@Composable
private fun Line(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        // The weight makes the label fill the free width, which pushes each value to the right
        // edge.
        Text(label, Modifier.weight(1f), color = BrandColors.Ink500, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun Offers(order: OrderDetail, isActing: Boolean, onAccept: (String) -> Unit) {
    // With no offers, even the section heading is left out.
    if (order.offers.isEmpty()) return
    Eyebrow("Предложения", Modifier.padding(horizontal = 16.dp))
    // An accept button needs both a PENDING offer and a SEARCHING order. For example, a PENDING
    // offer on an ASSIGNED order shows no button.
    order.offers.forEach { offer ->
        OfferCard(
            offer,
            canAccept = offer.status == "PENDING" && order.status == "SEARCHING",
            isActing = isActing,
            onAccept = { onAccept(offer.id) },
        )
    }
}

@Composable
private fun OfferCard(offer: OrderOffer, canAccept: Boolean, isActing: Boolean, onAccept: () -> Unit) {
    ProkatCard(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth()) {
                Text(offer.vendorName, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                // The rating is put into the string as it comes, with no rounding or formatting.
                Text("★ ${offer.vendorRating}", style = MaterialTheme.typography.bodyMedium)
            }
            // Vehicle and ETA lines show only when present. The ETA is in minutes, so 15 reads
            // "Подача через 15 мин".
            offer.vehicle?.let {
                Text("${it.title} · ${it.plateNumber}", style = MaterialTheme.typography.bodyMedium)
            }
            offer.etaMinutes?.let {
                Text("Подача через $it мин", style = MaterialTheme.typography.bodyMedium)
            }
            Text(offer.statusLabel, color = BrandColors.Brand700, style = MaterialTheme.typography.bodySmall)
            if (canAccept) {
                Spacer(Modifier.height(8.dp))
                // Disabled while isActing. The view model also ignores calls made during an
                // action, so a double tap cannot send two requests.
                Button(onClick = onAccept, modifier = Modifier.fillMaxWidth(), enabled = !isActing) {
                    Text("Принять")
                }
            }
        }
    }
}

@Composable
private fun Actions(status: String, isActing: Boolean, viewModel: OrderDetailViewModel) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        // Statuses not named here, for example ASSIGNED's successors other than FINISHED, render
        // an empty column, so no action is offered.
        when (status) {
            "DRAFT", "SEARCHING", "ASSIGNED" -> OutlinedButton(
                onClick = viewModel::cancel,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isActing,
                content = cancelOrderLabel,
            )
            "FINISHED" -> Button(
                onClick = viewModel::close,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isActing,
                content = closeOrderLabel,
            )
            "CLOSED" -> RateForm(isActing, onRate = viewModel::rate)
        }
    }
}

@Composable
private fun RateForm(isActing: Boolean, onRate: (Int, String) -> Unit) {
    // rememberSaveable keeps the chosen rating and the comment draft across configuration changes.
    // The rating starts at 5.
    var rating by rememberSaveable { mutableIntStateOf(5) }
    var comment by rememberSaveable { mutableStateOf("") }

    Eyebrow("Оцените исполнителя")
    Row {
        (1..5).forEach { n ->
            IconButton(onClick = { rating = n }, enabled = !isActing) {
                Icon(
                    Icons.Filled.Star,
                    contentDescription = "Оценка $n",
                    tint = if (n <= rating) BrandColors.Brand500 else BrandColors.Line,
                )
            }
        }
    }
    // The comment field stays editable while an action runs. Only the stars and the send button
    // lock.
    ProkatTextField(
        value = comment,
        onValueChange = { comment = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Комментарий") },
    )
    Spacer(Modifier.height(8.dp))
    // Sends the current rating and comment exactly as entered. The comment may be blank.
    Button(
        onClick = { onRate(rating, comment) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !isActing,
        content = sendReviewLabel,
    )
}
