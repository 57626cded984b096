/*
 * Sets up the app's Material 3 theme from the brand palette. ProkatTheme picks one of three color
 * sources: the device's dynamic colors, the dark brand scheme or the light brand scheme. It then
 * passes that scheme and the shared typography to MaterialTheme, which wraps the given content. On
 * each successful composition outside edit mode, it also makes the status bar icons match the
 * chosen light or dark mode.
 */
package ru.evdalia.core.designsystem

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat

/**
 * The light scheme sets every surface container role to a warm off-white tone, so cards and sheets
 * stay in the Surface/Line family rather than in Material's default tints.
 */
private val LightColors: ColorScheme = lightColorScheme(primary = BrandColors.Brand500, onPrimary = BrandColors.Ink900, primaryContainer = BrandColors.Brand100, onPrimaryContainer = BrandColors.Brand900, secondary = BrandColors.Ink700, onSecondary = Color.White, secondaryContainer = Color(0xFFDCF3E4), onSecondaryContainer = Color(0xFF14532D), tertiary = BrandColors.Ink700, onTertiary = Color.White, tertiaryContainer = Color(0xFFE3E8F0), onTertiaryContainer = BrandColors.Ink700, background = BrandColors.Surface, onBackground = BrandColors.Ink900, surface = BrandColors.Panel, onSurface = BrandColors.Ink900, surfaceVariant = Color(0xFFECEAE3), onSurfaceVariant = BrandColors.Ink500, surfaceTint = BrandColors.Brand500, error = BrandColors.Danger, onError = Color.White, errorContainer = Color(0xFFFBE0E1), onErrorContainer = Color(0xFF7F1D1D), outline = BrandColors.LineStrong, outlineVariant = BrandColors.Line, surfaceBright = BrandColors.Panel, surfaceContainer = Color(0xFFF1EFE8), surfaceContainerHigh = Color(0xFFEBE9E1), surfaceContainerHighest = Color(0xFFE5E3DB), surfaceContainerLow = Color(0xFFF7F6F1), surfaceContainerLowest = Color(0xFFFFFFFF), surfaceDim = Color(0xFFE2E0D8))
/**
 * The dark scheme sets fewer roles than the light one. Any role left out, such as surfaceTint,
 * outlineVariant or the surfaceContainer levels, keeps the default that darkColorScheme supplies.
 */
private val DarkColors: ColorScheme = darkColorScheme(primary = BrandColors.Brand500, onPrimary = BrandColors.Ink900, primaryContainer = BrandColors.Brand700, onPrimaryContainer = BrandColors.Brand50, secondary = BrandColors.Brand400, onSecondary = BrandColors.Ink900, secondaryContainer = Color(0xFF14532D), onSecondaryContainer = Color(0xFFDCF3E4), tertiary = Color(0xFFB9C2D0), onTertiary = BrandColors.Ink900, tertiaryContainer = Color(0xFF2B303A), onTertiaryContainer = Color(0xFFE3E8F0), background = BrandColors.Ink900, onBackground = Color(0xFFECEAE3), surface = BrandColors.Ink800, onSurface = Color(0xFFECEAE3), surfaceVariant = BrandColors.Ink700, onSurfaceVariant = BrandColors.Ink400, error = BrandColors.Danger, onError = Color.White, errorContainer = Color(0xFF7F1D1D), onErrorContainer = Color(0xFFFBE0E1), outline = Color(0xFF3A4048))
/**
 * Only seven text styles are set here; every other Typography style keeps its Material 3 default.
 */
val AppTypography = Typography(headlineMedium = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.ExtraBold), titleLarge = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold), titleMedium = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold), bodyLarge = TextStyle(fontSize = 16.sp), bodyMedium = TextStyle(fontSize = 14.sp), bodySmall = TextStyle(fontSize = 12.sp), labelSmall = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.SemiBold))
@Composable fun ProkatTheme(darkTheme: Boolean = isSystemInDarkTheme(), dynamicColor: Boolean = false, content: @Composable () -> Unit) {
    // Dynamic colors are used only when the caller asks for them and the device runs Android 12
    // (API level S) or later; otherwise darkTheme picks between the two brand schemes.
    val colors = when { dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> { val context = LocalContext.current; if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context) }; darkTheme -> DarkColors; else -> LightColors }
    val view = LocalView.current
    // Preview rendering (edit mode) is skipped. Outside it, view.context must be an Activity for
    // the cast to succeed. A light theme gets dark status bar icons, and a dark theme gets light
    // ones.
    if (!view.isInEditMode) SideEffect { val window = (view.context as Activity).window; WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme }
    // Content inside reads these colors and text styles through MaterialTheme.colorScheme and
    // MaterialTheme.typography.
    MaterialTheme(colorScheme = colors, typography = AppTypography, content = content)
}
