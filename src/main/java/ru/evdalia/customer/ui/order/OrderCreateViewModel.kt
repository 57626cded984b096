package ru.evdalia.customer.ui.order

import ru.evdalia.core.model.LatLon

/**
 * Central Moscow coordinates, used only for approximate transfer quotes.
 */
internal val MOSCOW_QUOTE_POINT = LatLon(55.7558, 37.6173)
