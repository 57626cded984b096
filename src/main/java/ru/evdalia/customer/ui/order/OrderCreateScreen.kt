/*
 * Order form screen: shows OrderCreateViewModel's state in scrolling cards and forwards every edit
 * to the view model. The cards cover the equipment category with its numeric attributes and option
 * groups, the order kind, the shift count, the payment method, the route addresses with
 * suggestions, the scheduled time and comment, and the quotes to choose from. Local state only
 * drives the two-step picker: a date dialog, then a time dialog for that date, whose result goes
 * to setScheduledAt with seconds and nanos zeroed. The submit button follows state.canSubmit,
 * shows a spinner while submitting and hands onCreated to submit.
 */
package ru.evdalia.customer.ui.order

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.ZonedDateTime
import ru.evdalia.core.designsystem.BrandColors
import ru.evdalia.core.designsystem.Eyebrow
import ru.evdalia.core.designsystem.ProkatCard
import ru.evdalia.core.designsystem.ProkatTextField
import ru.evdalia.customer.ui.common.formatMoney
import ru.evdalia.customer.ui.common.formatShifts

/**
 * Each pair holds the code sent to setKind and the label shown. The TRANSFER and TRIP codes also
 * decide the address labels and whether addresses can be added.
 */
private val KINDS = listOf("TRANSFER" to "Подача", "TRIP" to "Рейс")
/**
 * Each pair holds the payment code passed to setPaymentMethod and its radio label.
 */
private val PAYMENT_METHODS = listOf("CASH" to "Наличные", "CARD" to "Картой", "INVOICE" to "По счёту")

@Composable
fun OrderCreateScreen(
    onCreated: (String) -> Unit,
    viewModel: OrderCreateViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // True while the date dialog is open; confirming or dismissing that dialog sets it back to
    // false.
    var pickingDate by remember { mutableStateOf(false) }
    // Set once a date is confirmed; the time dialog is open while it is non-null.
    var pickedDate by remember { mutableStateOf<ZonedDateTime?>(null) }

    // Padding is applied after verticalScroll, so the 16 dp inset sits inside the scrolled content
    // and scrolls with it.
    Column(
        Modifier
            .fillMaxSize()
            .background(BrandColors.Surface)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Eyebrow("Новый заказ")
        Text("Заказать технику", style = MaterialTheme.typography.titleLarge)

        // The error card stays at the top of the form until dismissError clears state.error.
        state.error?.let {
            ProkatCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                    TextButton(onClick = viewModel::dismissError) { Text("Закрыть") }
                }
            }
        }

        FormCard("Техника") {
            // Each category is a radio row, selected when its code equals state.categoryCode.
            state.categories.forEach { category ->
                ChoiceRow(category.name, category.code == state.categoryCode) {
                    viewModel.selectCategory(category.code)
                }
            }
            // Attribute steppers appear only once categoryDetail is loaded; while it is null, none
            // are shown.
            state.categoryDetail?.attributes?.forEach { attr ->
                val min = attr.minValue?.toDoubleOrNull() ?: 0.0
                // A missing maximum becomes Double.MAX_VALUE, so in practice the plus button is
                // never disabled by it.
                val max = attr.maxValue?.toDoubleOrNull() ?: Double.MAX_VALUE
                // A step string that does not parse falls back to 1.0.
                val step = attr.step.toDoubleOrNull() ?: 1.0
                // An attribute the user has not touched shows its minimum.
                val value = state.attributes[attr.code] ?: min
                Stepper(
                    title = attr.name,
                    value = "${value.toBigDecimal().stripTrailingZeros().toPlainString()} ${attr.unitLabel}",
                    onMinus = if (value > min) ({ viewModel.setAttribute(attr.code, (value - step).coerceAtLeast(min)) }) else null,
                    onPlus = if (value < max) ({ viewModel.setAttribute(attr.code, (value + step).coerceAtMost(max)) }) else null,
                )
            }
            // A group whose selectionMode is "single" is drawn as radio rows; any other mode is
            // drawn as checkboxes.
            state.categoryDetail?.optionGroups?.forEach { group ->
                val single = group.selectionMode == "single"
                // Every toggle sends the codes of the whole group together with the single flag to
                // toggleOption.
                val codes = group.options.map { it.code }
                Text(group.name, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 8.dp))
                group.options.forEach { option ->
                    val selected = option.code in state.optionCodes
                    val onClick = { viewModel.toggleOption(option.code, codes, single) }
                    if (single) ChoiceRow(option.name, selected, onClick) else CheckRow(option.name, selected, onClick)
                }
            }
        }

        FormCard("Условия") {
            // The kind is a radio choice between the two KINDS entries.
            KINDS.forEach { (code, label) -> ChoiceRow(label, state.kind == code) { viewModel.setKind(code) } }
            // Shifts are held between 1 and 30 only by disabling the buttons here: minus is off at
            // 1 and plus is off at 30.
            Stepper(
                title = "Смены",
                value = formatShifts(state.shifts),
                onMinus = if (state.shifts > 1) ({ viewModel.setShifts(state.shifts - 1) }) else null,
                onPlus = if (state.shifts < 30) ({ viewModel.setShifts(state.shifts + 1) }) else null,
            )
            Text("Оплата", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 8.dp))
            // Payment is a radio choice among the three PAYMENT_METHODS codes.
            PAYMENT_METHODS.forEach { (code, label) ->
                ChoiceRow(label, state.paymentMethod == code) { viewModel.setPaymentMethod(code) }
            }
        }

        FormCard("Адреса") {
            state.addresses.forEachIndexed { index, address ->
                val label = when {
                    // For TRANSFER, the labels are Адрес подачи, then Адрес N. For TRIP, the first
                    // is Откуда, the last is Куда, and the middle ones are Точка N, so three
                    // addresses read Откуда, Точка 2, Куда. A single TRIP address is labelled
                    // Откуда, because the first-index case is checked before the last-index case.
                    state.kind == "TRANSFER" -> if (index == 0) "Адрес подачи" else "Адрес ${index + 1}"
                    index == 0 -> "Откуда"
                    index == state.addresses.lastIndex -> "Куда"
                    else -> "Точка ${index + 1}"
                }
                // The field shows address.fullAddress from state, so each keystroke goes to
                // onAddressQueryChange with its index and returns through the view model.
                ProkatTextField(
                    value = address.fullAddress,
                    onValueChange = { viewModel.onAddressQueryChange(index, it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(label) },
                    singleLine = true,
                )
                // Suggestions are listed only under the address whose index equals
                // activeAddressIndex.
                if (index == state.activeAddressIndex) {
                    // Tapping a suggestion hands it, with this address's index, to pickSuggestion.
                    state.suggestions.forEach { suggestion ->
                        Text(
                            suggestion.fullAddress,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.pickSuggestion(index, suggestion) }
                                .padding(vertical = 10.dp, horizontal = 4.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                // The delete button appears only with two or more addresses, so this screen cannot
                // remove the last one.
                if (state.addresses.size > 1) {
                    TextButton(onClick = { viewModel.removeAddress(index) }) { Text("Удалить адрес") }
                }
            }
            // Подача — один адрес (setKind оставляет первый); точки добавляются только в рейс.
            if (state.kind == "TRIP") {
                TextButton(onClick = viewModel::addAddress) { Text("Добавить адрес") }
            }
        }

        FormCard("Когда") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // formatScheduled turns state.scheduledAt into the text shown here.
                Text(
                    OrderCreateViewModel.formatScheduled(state.scheduledAt),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f),
                )
                // This only opens the date dialog; the time is chosen in the dialog that follows.
                TextButton(onClick = { pickingDate = true }) { Text("Изменить") }
            }
            // The comment field is not single-line, so it grows with longer text.
            ProkatTextField(
                value = state.description,
                onValueChange = viewModel::setDescription,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Комментарий") },
            )
        }

        FormCard("Тарифы") {
            // When state.isApproximate is set, a note shows that the quotes are only approximate.
            if (state.isApproximate) {
                Text("≈ приблизительно", color = BrandColors.Ink500, style = MaterialTheme.typography.bodySmall)
            }
            // The spinner shows while isQuoting is set, and the current quotes stay listed below
            // it.
            if (state.isQuoting) CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
            // The hint depends only on quotePoints being empty, not on the number of address
            // fields.
            if (state.quotePoints.isEmpty()) {
                Text("Укажите минимум два адреса маршрута.", style = MaterialTheme.typography.bodyMedium)
            }
            // A selected quote gets a 2 dp brand border, and the others get a 1 dp line border.
            // Tapping a quote calls selectQuote with its id.
            state.quotes.forEach { quote ->
                val selected = quote.quoteId == state.selectedQuoteId
                Row(
                    Modifier
                        .fillMaxWidth()
                        .border(
                            if (selected) 2.dp else 1.dp,
                            if (selected) BrandColors.Brand500 else BrandColors.Line,
                            RoundedCornerShape(12.dp),
                        )
                        .selectable(selected = selected, onClick = { viewModel.selectQuote(quote.quoteId) })
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(quote.tariffName, style = MaterialTheme.typography.titleMedium)
                        // The badge caption is drawn only when the badge string is not empty.
                        if (quote.badge.isNotEmpty()) Eyebrow(quote.badge, color = BrandColors.Brand700)
                        Text("Через ${quote.etaMinutes} мин", style = MaterialTheme.typography.bodySmall)
                    }
                    Text(formatMoney(quote.totalAmount), style = MaterialTheme.typography.titleMedium)
                }
            }
        }

        // Enablement comes from state.canSubmit alone; whether the button is disabled during
        // submission depends on that flag.
        Button(
            onClick = { viewModel.submit(onCreated) },
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = state.canSubmit,
        ) {
            // While submitting, a small spinner in the button's text color replaces the label.
            if (state.isSubmitting) {
                CircularProgressIndicator(
                    Modifier.size(20.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp,
                )
            } else {
                Text("Создать заказ")
            }
        }
    }

    // The date dialog opens on the current scheduled date. Confirming it closes the dialog and
    // sets pickedDate, which opens the time dialog.
    if (pickingDate) {
        DateDialog(
            initial = state.scheduledAt,
            onDismiss = { pickingDate = false },
            onPicked = {
                pickingDate = false
                pickedDate = it
            },
        )
    }
    // Dismissing the time dialog clears pickedDate without calling setScheduledAt, so the
    // scheduled time stays as it was.
    pickedDate?.let { date ->
        TimeDialog(
            initial = state.scheduledAt,
            onDismiss = { pickedDate = null },
            onPicked = { hour, minute ->
                pickedDate = null
                viewModel.setScheduledAt(date.withHour(hour).withMinute(minute).withSecond(0).withNano(0))
            },
        )
    }
}

/**
 * Full-width card with a captioned title, an 8 dp gap and then the content in a column, with no
 * spacing between the content's children.
 */
@Composable
private fun FormCard(title: String, content: @Composable () -> Unit) {
    ProkatCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Eyebrow(title)
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}

/**
 * The whole row is the click target, with the radio-button role. The RadioButton has no onClick,
 * so it adds no separate target and only shows the state.
 */
@Composable
private fun ChoiceRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().selectable(selected = selected, onClick = onClick, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null, modifier = Modifier.padding(12.dp))
        Text(text, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * The new value from toggleable is ignored and onClick is called, so the view model decides the
 * checked state.
 */
@Composable
private fun CheckRow(text: String, checked: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(value = checked, onValueChange = { onClick() }, role = Role.Checkbox),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = null, modifier = Modifier.padding(12.dp))
        Text(text, style = MaterialTheme.typography.bodyLarge)
    }
}

/** A value with − / + buttons; a null action disables its button. */
@Composable
private fun Stepper(title: String, value: String, onMinus: (() -> Unit)?, onPlus: (() -> Unit)?) {
    // Each button carries a content description built from the title, such as "Смены: меньше", for
    // screen readers.
    Column(Modifier.padding(top = 8.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedButton(
                onClick = { onMinus?.invoke() },
                modifier = Modifier.semantics { contentDescription = "$title: меньше" },
                enabled = onMinus != null,
            ) { Text("−") }
            // The value text fills the width between the two buttons.
            Text(value, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), style = MaterialTheme.typography.bodyLarge)
            OutlinedButton(
                onClick = { onPlus?.invoke() },
                modifier = Modifier.semantics { contentDescription = "$title: больше" },
                enabled = onPlus != null,
            ) { Text("+") }
        }
    }
}

/**
 * The date picker starts on the epoch millis of initial. Confirm is enabled only while a date is
 * selected, and the millis are turned into a ZonedDateTime by fromEpochMillis before onPicked. The
 * dialog does not close itself; the caller's callbacks do.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateDialog(initial: ZonedDateTime, onDismiss: () -> Unit, onPicked: (ZonedDateTime) -> Unit) {
    val dateState = rememberDatePickerState(initialSelectedDateMillis = initial.toInstant().toEpochMilli())
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { dateState.selectedDateMillis?.let { onPicked(OrderCreateViewModel.fromEpochMillis(it)) } },
                enabled = dateState.selectedDateMillis != null,
            ) { Text("Далее") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    ) {
        DatePicker(dateState)
    }
}

/**
 * The 24-hour time picker starts at initial's hour and minute. Confirm hands both numbers to
 * onPicked, and the caller applies them to the chosen date.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TimeDialog(initial: ZonedDateTime, onDismiss: () -> Unit, onPicked: (Int, Int) -> Unit) {
    val timeState = rememberTimePickerState(initialHour = initial.hour, initialMinute = initial.minute, is24Hour = true)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onPicked(timeState.hour, timeState.minute) }) { Text("Готово") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
        text = { TimePicker(timeState) },
    )
}
