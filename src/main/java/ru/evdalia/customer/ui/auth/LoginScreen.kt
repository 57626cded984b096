/*
 * Shows a two-step phone sign-in form whose content is driven entirely by LoginViewModel's state.
 * The current step decides which field, captions and primary action appear. Every edit and click
 * is forwarded to view-model methods rather than handled here. The caller's onSuccess is passed
 * into verifyCode and is never invoked by this screen itself. HeroHeader draws a fixed branded
 * banner above the card and holds no state of its own.
 */
package ru.evdalia.customer.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.evdalia.core.designsystem.BrandColors
import ru.evdalia.core.designsystem.Eyebrow
import ru.evdalia.core.designsystem.HazardStripe
import ru.evdalia.core.designsystem.PhoneVisualTransformation
import ru.evdalia.core.designsystem.ProkatCard
import ru.evdalia.core.designsystem.ProkatTextField
import ru.evdalia.core.designsystem.formatPhoneDigits
import ru.evdalia.customer.R

@Composable
fun LoginScreen(
    onSuccess: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // The lifecycle-aware collection pauses updates while the screen is below the started state.
    // Because state is delegated, each read of state.x returns the latest emitted value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val scroll = rememberScrollState()

    // imePadding comes after verticalScroll, so the keyboard height is added as padding inside the
    // scrolled content. This lets the lower fields and the button be scrolled above the keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .background(BrandColors.Surface)
            .verticalScroll(scroll)
            .imePadding(),
    ) {
        // Шапка с иллюстрацией и полоса-разделитель.
        HeroHeader()
        HazardStripe(height = 6.dp)

        ProkatCard(Modifier.fillMaxWidth().padding(16.dp)) {
            Column(Modifier.padding(20.dp)) {
                Text(
                    if (state.step == LoginStep.PHONE) "Вход или регистрация" else "Введите код",
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    when (state.step) {
                        LoginStep.PHONE -> "Мы отправим смс с кодом подтверждения."
                        // The same state.phone that the field edits is formatted here for display.
                        // The field itself shows it through PhoneVisualTransformation, which
                        // changes only what is drawn, not the stored text.
                        LoginStep.CODE -> "Код отправлен на ${formatPhoneDigits(state.phone)}"
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.height(20.dp))

                when (state.step) {
                    LoginStep.PHONE -> ProkatTextField(
                        value = state.phone,
                        onValueChange = viewModel::onPhoneChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Телефон") },
                        placeholder = { Text("+7 (___) ___-__-__") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        visualTransformation = remember { PhoneVisualTransformation() },
                    )
                    LoginStep.CODE -> {
                        ProkatTextField(
                            value = state.code,
                            onValueChange = viewModel::onCodeChange,
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Код из смс") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        )
                        // The resend action calls the same requestCode used by the primary button
                        // on the phone step. It is enabled only when resendIn has reached 0 and no
                        // request is in flight.
                        TextButton(
                            onClick = viewModel::requestCode,
                            enabled = state.resendIn == 0 && !state.isLoading,
                        ) {
                            // For example, resendIn = 42 reads "через 42 с", and at 0 the plain
                            // resend label appears.
                            Text(
                                if (state.resendIn > 0) "Отправить повторно через ${state.resendIn} с"
                                else "Отправить код повторно",
                            )
                        }
                    }
                }

                // The error line is shared by both steps and takes up space only when state.error
                // is non-null.
                state.error?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                Spacer(Modifier.height(20.dp))
                // Loading overrides validity. A valid phone with isLoading true still disables the
                // button, which blocks a second submission while the spinner shows.
                val primaryEnabled = when (state.step) {
                    LoginStep.PHONE -> state.isPhoneValid
                    LoginStep.CODE -> state.isCodeValid
                } && !state.isLoading
                // The lambda reads state when it is clicked, not when it is built, so it always
                // acts on the step that is current at that moment.
                val primaryClick: () -> Unit = {
                    when (state.step) {
                        LoginStep.PHONE -> viewModel.requestCode()
                        // onSuccess is handed over to the view model, so any navigation after a
                        // verified code depends on verifyCode choosing to call it.
                        LoginStep.CODE -> viewModel.verifyCode(onSuccess)
                    }
                }
                Button(
                    onClick = primaryClick,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    enabled = primaryEnabled,
                ) {
                    // The spinner replaces the label only while loading, and primaryEnabled keeps
                    // the button disabled for that same span.
                    if (state.isLoading) {
                        CircularProgressIndicator(
                            Modifier.size(20.dp),
                            color = MaterialTheme.colorScheme.onPrimary,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(if (state.step == LoginStep.PHONE) "Получить код" else "Войти")
                    }
                }

                // Returning to the phone step is offered only on the code step, through
                // backToPhone.
                if (state.step == LoginStep.CODE) {
                    TextButton(onClick = viewModel::backToPhone, modifier = Modifier.fillMaxWidth()) {
                        Text("Изменить номер")
                    }
                }
            }
        }

        // The consent notice is static and stays visible on both steps, below the card.
        Text(
            "Продолжая, вы соглашаетесь с условиями использования сервиса.",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(bottom = 24.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Draws a 250dp dark banner with a bottom-anchored illustration and a heading block laid over its
 * top-left corner.
 */
@Composable
private fun HeroHeader() {
    val painter = painterResource(R.drawable.img_hero_login)
    Box(
        Modifier
            .fillMaxWidth()
            .height(250.dp)
            .background(BrandColors.Ink900),
        contentAlignment = Alignment.TopStart,
    ) {
        // The image is decorative, so its contentDescription is null. FillWidth scales it to the
        // banner width while keeping its aspect ratio, and it is pinned to the bottom edge.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
            contentScale = ContentScale.FillWidth,
        )

        // The heading column is declared after the image, so Box draws it on top of the
        // illustration.
        Column(
            Modifier
                .align(Alignment.TopStart)
                .padding(start = 24.dp, top = 36.dp, end = 24.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Eyebrow("Кабинет заказчика", color = BrandColors.Brand400)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Top) {
                // The two words are separate Texts so each can take its own color. The trailing
                // space in the first string keeps them apart.
                Text("ПРОКАТ ", style = MaterialTheme.typography.headlineMedium, color = BrandColors.Panel)
                Text("ГИГАНТОВ", style = MaterialTheme.typography.headlineMedium, color = BrandColors.Brand500)
            }
            Spacer(Modifier.height(6.dp))
            Text(
                "Заказ спецтехники —\nкран, манипулятор, экскаватор.",
                style = MaterialTheme.typography.bodyMedium,
                color = BrandColors.Ink400,
            )
        }
    }
}
