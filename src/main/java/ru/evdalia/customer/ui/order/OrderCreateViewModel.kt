/*
 * Drives the order-creation screen by applying every edit to the immutable OrderCreateState
 * through _state.update and exposing the result as state. Edits that change the price, such as
 * kind, shifts, payment, attributes, options or addresses, clear the chosen quote and call
 * requestQuotes. Quote requests and address-suggestion requests each keep a single job, and a
 * newer call cancels the older one, so only the latest response is written. Construction loads the
 * categories and the default category's detail, and that detail then sets the default attributes
 * and options and starts the first quote request. submit sends the selected quote with the filled
 * addresses and resets the form on success.
 */
package ru.evdalia.customer.ui.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.evdalia.core.data.OrderRepository
import ru.evdalia.core.model.AddressSuggestion
import ru.evdalia.core.model.CreateOrderBody
import ru.evdalia.core.model.LatLon
import ru.evdalia.core.model.OrderAddressBody
import ru.evdalia.core.model.QuoteBody
import ru.evdalia.core.network.ApiResult

/**
 * quotePoints falls back to this point for TRANSFER orders while no address has coordinates yet.
 */
internal val MOSCOW_QUOTE_POINT = LatLon(55.7558, 37.6173)

class OrderCreateViewModel @Inject constructor(
    private val repository: OrderRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OrderCreateState())
    val state: StateFlow<OrderCreateState> = _state.asStateFlow()

    // Holds the running quote request so that a newer requestQuotes call can cancel it.
    private var quoteJob: Job? = null
    // Holds the running suggestion lookup so that each keystroke can cancel the previous one.
    private var suggestJob: Job? = null

    init {
        loadCategories()
        loadCategoryDetail(_state.value.categoryCode)
    }

    private fun loadCategories() {
        viewModelScope.launch {
            when (val r = repository.categories()) {
                is ApiResult.Success -> _state.update { it.copy(categories = r.data) }
                is ApiResult.Failure -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    private fun loadCategoryDetail(code: String) {
        viewModelScope.launch {
            when (val r = repository.category(code)) {
                is ApiResult.Success -> {
                    val detail = r.data
                    // Each attribute starts at its minValue parsed as a number, so "2.5" gives
                    // 2.5, while a missing or non-numeric minValue gives 0.0.
                    val attrs = detail.attributes.associate { it.code to (it.minValue?.toDoubleOrNull() ?: 0.0) }
                    // Preselects every option flagged isDefault, across all option groups.
                    val options = detail.optionGroups.flatMap { it.options }.filter { it.isDefault }.map { it.code }
                    _state.update {
                        it.copy(categoryDetail = detail, attributes = attrs, optionCodes = options)
                    }
                    // Quotes are requested only after the new attributes and options are stored,
                    // because requestQuotes builds its body from the current state.
                    requestQuotes()
                }
                is ApiResult.Failure -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    fun selectCategory(code: String) {
        // Choosing the same category again neither clears anything nor reloads it.
        if (code == _state.value.categoryCode) return
        // Old category data is dropped so that nothing from the previous category stays selected
        // while the new detail loads.
        _state.update {
            it.copy(
                categoryCode = code,
                categoryDetail = null,
                attributes = emptyMap(),
                optionCodes = emptyList(),
                quotes = emptyList(),
                selectedQuoteId = null,
            )
        }
        loadCategoryDetail(code)
    }

    fun setKind(kind: String) {
        _state.update {
            // TRIP needs two points, so a blank second field is added. Switching to TRANSFER keeps
            // only the first address, so three addresses become one.
            val addrs = when {
                kind == "TRIP" && it.addresses.size < 2 -> it.addresses + PickedAddress()
                kind == "TRANSFER" && it.addresses.size > 1 -> it.addresses.take(1)
                else -> it.addresses
            }
            it.copy(kind = kind, addresses = addrs, selectedQuoteId = null)
        }
        requestQuotes()
    }

    fun setShifts(shifts: Int) {
        // Out-of-range input is clamped, so 0 becomes 1 and 45 becomes 30.
        _state.update { it.copy(shifts = shifts.coerceIn(1, 30), selectedQuoteId = null) }
        requestQuotes()
    }

    fun setPaymentMethod(method: String) {
        _state.update { it.copy(paymentMethod = method, selectedQuoteId = null) }
        requestQuotes()
    }

    fun setAttribute(code: String, value: Double) {
        _state.update {
            it.copy(attributes = it.attributes + (code to value), selectedQuoteId = null)
        }
        requestQuotes()
    }

    fun toggleOption(code: String, groupCodes: List<String>, single: Boolean) {
        _state.update {
            val current = it.optionCodes
            // For a single-choice group, every code of the group is removed first, and then code
            // is added unless it was already chosen. With group [A, B] and [A] selected, toggling
            // B gives [B], while toggling A gives [].
            val updated = if (single) {
                val cleared = current.filterNot { c -> c in groupCodes }
                if (code in current) cleared else cleared + code
            } else {
                if (code in current) current - code else current + code
            }
            it.copy(optionCodes = updated, selectedQuoteId = null)
        }
        requestQuotes()
    }

    fun setDescription(text: String) = _state.update { it.copy(description = text) }

    fun setScheduledAt(value: ZonedDateTime) = _state.update { it.copy(scheduledAt = value) }

    fun selectQuote(quoteId: String) = _state.update { it.copy(selectedQuoteId = quoteId) }

    fun addAddress() {
        _state.update {
            // Allows at most 10 fields, and extra calls return the state unchanged. No quote
            // request is made, because a blank field has no coordinates.
            if (it.addresses.size < 10) it.copy(addresses = it.addresses + PickedAddress()) else it
        }
    }

    fun removeAddress(index: Int) {
        val current = _state.value
        // At least one address field always remains.
        if (current.addresses.size <= 1) return
        _state.update {
            it.copy(
                addresses = it.addresses.filterIndexed { i, _ -> i != index },
                selectedQuoteId = null,
            )
        }
        requestQuotes()
    }

    /** Updates the typed address and fetches suggestions after a short delay. */
    fun onAddressQueryChange(index: Int, query: String) {
        _state.update {
            it.copy(
                addresses = it.addresses.mapIndexed { i, a ->
                    if (i == index) a.copy(fullAddress = query) else a
                },
                activeAddressIndex = index,
            )
        }
        // Cancelling first means a stale lookup cannot overwrite suggestions for newer text.
        suggestJob?.cancel()
        // A query shorter than 3 characters clears the suggestions without calling the repository.
        if (query.length < 3) {
            _state.update { it.copy(suggestions = emptyList()) }
            return
        }
        suggestJob = viewModelScope.launch {
            // Acts as a debounce: typing again within 350 ms cancels this job during the delay, so
            // only a pause in typing sends a request.
            delay(350)
            when (val r = repository.suggestAddresses(query)) {
                is ApiResult.Success -> _state.update { it.copy(suggestions = r.data) }
                is ApiResult.Failure -> _state.update { it.copy(suggestions = emptyList()) }
            }
        }
    }

    fun pickSuggestion(index: Int, suggestion: AddressSuggestion) {
        _state.update {
            it.copy(
                addresses = it.addresses.mapIndexed { i, a ->
                    if (i == index) PickedAddress(suggestion.fullAddress, suggestion.lat, suggestion.lon) else a
                },
                suggestions = emptyList(),
                selectedQuoteId = null,
            )
        }
        requestQuotes()
    }

    fun pickOnMap(index: Int, lat: Double, lon: Double) {
        _state.update {
            it.copy(
                addresses = it.addresses.mapIndexed { i, a ->
                    if (i == index) PickedAddress("%.5f, %.5f".format(lat, lon), lat, lon) else a
                },
                selectedQuoteId = null,
            )
        }
        requestQuotes()
        viewModelScope.launch {
            val geocoded = repository.reverseGeocode(lat, lon)
            if (geocoded is ApiResult.Success) {
                // Only the text changes, and coordinates stay the same, so no new quote is
                // requested. The entry is matched by index when the lookup completes.
                _state.update {
                    it.copy(
                        addresses = it.addresses.mapIndexed { i, a ->
                            if (i == index) a.copy(fullAddress = geocoded.data.fullAddress) else a
                        },
                    )
                }
            }
        }
    }

    fun dismissError() = _state.update { it.copy(error = null) }

    /** Cancels any running quote request and fetches fresh quotes. */
    fun requestQuotes() {
        // The request body is built from this snapshot, not from state read later inside the
        // coroutine.
        val current = _state.value
        val points = current.quotePoints
        // With no usable points, such as a TRIP with fewer than two filled addresses, the quotes
        // are cleared and no request is sent.
        if (points.isEmpty()) {
            _state.update { it.copy(quotes = emptyList()) }
            return
        }
        // Cancelling the earlier request keeps a slower, older response from overwriting newer
        // quotes.
        quoteJob?.cancel()
        quoteJob = viewModelScope.launch {
            _state.update { it.copy(isQuoting = true, error = null) }
            val body = QuoteBody(
                current.categoryCode,
                current.kind,
                current.paymentMethod,
                points,
                current.shifts,
                current.optionCodes,
                current.attributes,
            )
            when (val r = repository.quote(body)) {
                is ApiResult.Success -> _state.update {
                    val quotes = r.data
                    // The selection survives only if the new list still contains the same quoteId.
                    // Otherwise it is cleared, and canSubmit stays false until the user picks a
                    // quote again.
                    val keepSelected = quotes.any { q -> q.quoteId == it.selectedQuoteId }
                    it.copy(
                        quotes = quotes,
                        isQuoting = false,
                        selectedQuoteId = if (keepSelected) it.selectedQuoteId else null,
                    )
                }
                is ApiResult.Failure -> _state.update {
                    it.copy(isQuoting = false, quotes = emptyList(), error = r.message)
                }
            }
        }
    }

    /** Creates the order; calls [onCreated] with the new order id on success. */
    fun submit(onCreated: (String) -> Unit) {
        val current = _state.value
        // Without a selected quote, nothing happens. Only the quote is checked here, not filled
        // addresses or isSubmitting.
        val quoteId = current.selectedQuoteId ?: return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, error = null) }
            // Only addresses with coordinates are sent, in the order they were entered, and blank
            // fields are dropped.
            val addresses = current.addresses.filter { it.isFilled }.map {
                OrderAddressBody(it.lat!!, it.lon!!, it.fullAddress)
            }
            val body = CreateOrderBody(
                quoteId,
                addresses,
                current.scheduledAt.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                current.description,
                true,
            )
            when (val r = repository.createOrder(body)) {
                is ApiResult.Success -> {
                    // On success, the form returns to its defaults and keeps the loaded categories
                    // so that they need not be fetched again.
                    _state.update { OrderCreateState(categories = current.categories) }
                    // The callback runs after the reset, with the id returned by createOrder.
                    onCreated(r.data.id)
                }
                is ApiResult.Failure -> _state.update {
                    it.copy(isSubmitting = false, error = r.message)
                }
            }
        }
    }

    companion object {
        /**
         * Formats as day.month followed by 24-hour time, with no year.
         */
        fun formatScheduled(value: ZonedDateTime): String =
            value.format(DateTimeFormatter.ofPattern("dd.MM, HH:mm"))

        /**
         * Interprets the milliseconds as an instant and places it in the device's default time
         * zone.
         */
        fun fromEpochMillis(millis: Long): ZonedDateTime =
            Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())
    }
}
