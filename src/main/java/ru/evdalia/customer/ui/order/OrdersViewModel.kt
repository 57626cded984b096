package ru.evdalia.customer.ui.order

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import ru.evdalia.core.data.OrderRepository

class OrdersViewModel @Inject constructor(private val repository: OrderRepository) : ViewModel()
