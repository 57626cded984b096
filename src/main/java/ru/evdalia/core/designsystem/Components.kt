/*
 * Brand-styled Compose pieces shared by screens: an uppercase caption, a yellow-and-dark diagonal
 * stripe drawn on a Canvas, a rounded panel card and an outlined text field. Colors come from
 * BrandColors and text styles from MaterialTheme.typography, so the enclosing theme decides their
 * fonts. Each one applies the caller's modifier to its outermost element.
 */
package ru.evdalia.core.designsystem

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Надпись-«надзаголовок» капсом над заголовком. */
@Composable
fun Eyebrow(text: String, modifier: Modifier = Modifier, color: Color = BrandColors.Ink500) {
    // Kotlin's uppercase() does not depend on the device locale, so the caption is upper-cased the
    // same way on every device.
    Text(text.uppercase(), modifier = modifier, color = color, style = MaterialTheme.typography.labelSmall)
}

/** Полоса «осторожно»: чередующиеся жёлтые и тёмные диагонали. */
@Composable
fun HazardStripe(modifier: Modifier = Modifier, height: Dp = 6.dp) {
    // The caller's modifier comes first, and the stripe then spans the full width. The height sets
    // both the stripe's thickness and the size of the diagonal pattern.
    Canvas(modifier.fillMaxWidth().height(height)) {
        drawRect(BrandColors.Ink900)
        // With stripe height h, each yellow parallelogram has a bottom edge from x to x+h and a
        // top edge from x+h to x+2h, so it leans to the right.
        val step = size.height * 2
        // Starting at -h puts the first band's bottom-left corner past the left edge, so the
        // stripe opens with yellow along its top-left.
        var x = -size.height
        while (x < size.width) {
            val path = Path().apply {
                moveTo(x, size.height); lineTo(x + size.height, 0f)
                lineTo(x + size.height * 2, 0f); lineTo(x + size.height, size.height); close()
            }
            drawPath(path, BrandColors.Brand500)
            // Each step advances by 1.5 × 2h = 3h, which gives h of yellow and 2h of dark per
            // repeat. For h = 6 px the bands start at -6, 12, 30 and so on, until x reaches the
            // width.
            x += step * 1.5f
        }
        // A hairline in the darker brand color runs along the top edge over the bands.
        drawLine(BrandColors.Brand600, Offset(0f, 0f), Offset(size.width, 0f))
    }
}

/** Карточка на панели с тонкой рамкой. */
@Composable
fun ProkatCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The card's content runs in a ColumnScope, so its children stack vertically. Only the 16 dp
    // shape, the panel colors and the default outlined border are fixed here.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = BrandColors.Panel, contentColor = BrandColors.Ink900),
        border = CardDefaults.outlinedCardBorder(),
        content = content,
    )
}

/** Поле ввода в фирменных цветах. */
@Composable
fun ProkatTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Only the focused border, the focused label and the cursor colors are overridden. All other
    // field colors keep the Material defaults.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        placeholder = placeholder,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = BrandColors.Brand500,
            focusedLabelColor = BrandColors.Brand700,
            cursorColor = BrandColors.Brand600,
        ),
    )
}
