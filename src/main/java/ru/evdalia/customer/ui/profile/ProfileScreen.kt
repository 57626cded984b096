/*
 * Shows the signed-in customer's phone, role and balance, each from ProfileViewModel's state, plus
 * a logout button. Each card appears only once its value is loaded, and a spinner shows while
 * loading runs. The logout button only calls onLogout and does not touch the view model.
 */
package ru.evdalia.customer.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.evdalia.core.designsystem.BrandColors
import ru.evdalia.core.designsystem.Eyebrow
import ru.evdalia.core.designsystem.ProkatCard
import ru.evdalia.core.designsystem.formatPhoneDigits
import ru.evdalia.customer.ui.common.formatMoney

@Composable
fun ProfileScreen(
    onLogout: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    Column(
        Modifier
            .fillMaxSize()
            .background(BrandColors.Surface)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        Spacer(Modifier.height(8.dp))
        Eyebrow("Кабинет заказчика")
        Text("Профиль", style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(16.dp))

        // The spinner sits above the cards instead of replacing them. The view model fills every
        // field in one update, so the spinner and the cards don't appear together.
        if (state.isLoading) {
            CircularProgressIndicator()
            Spacer(Modifier.height(16.dp))
        }

        // The phone is stripped to its digits before formatting. Stored as 79123456789, it shows
        // as "+7 (912) 345-67-89".
        state.user?.let { user ->
            ProkatCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(20.dp)) {
                    Eyebrow("Телефон")
                    Text(
                        formatPhoneDigits(user.phone.filter(Char::isDigit)),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(12.dp))
                    Eyebrow("Роль")
                    // Known role codes become Russian labels through roleLabel.
                    Text(roleLabel(user.role), style = MaterialTheme.typography.titleMedium)
                }
            }
            Spacer(Modifier.height(12.dp))
        }

        // The balance string is passed to formatMoney as is, and its card is skipped when the
        // wallet call failed.
        state.balance?.let { balance ->
            ProkatCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(20.dp)) {
                    Eyebrow("Баланс")
                    Text(formatMoney(balance), style = MaterialTheme.typography.titleLarge)
                }
            }
            Spacer(Modifier.height(12.dp))
        }

        // At most one message shows here, even if both calls failed.
        state.error?.let {
            Text(
                it,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(12.dp))
        }

        // The logout button is always present, even while loading or after an error.
        Button(
            onClick = onLogout,
            modifier = Modifier.fillMaxWidth().height(52.dp),
        ) {
            Text("Выйти")
        }
    }
}

// An unknown role is shown as it came.
private fun roleLabel(role: String): String = when (role) {
    "CUSTOMER" -> "Заказчик"
    "VENDOR" -> "Исполнитель"
    else -> role
}
