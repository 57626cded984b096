/*
 * Fixed palette of ARGB colors: warm Brand shades, grey Ink shades, surface and line tones, and
 * status colors that the light and dark color schemes in the theme draw from.
 */
package ru.evdalia.core.designsystem

import androidx.compose.ui.graphics.Color

object BrandColors {
    val Brand50 = Color(0xFFFEF6E7); val Brand100 = Color(0xFFFCE9C3); val Brand400 = Color(0xFFF6B12F)
    val Brand500 = Color(0xFFF5A524); val Brand600 = Color(0xFFDE8E10); val Brand700 = Color(0xFFA85F0A)
    val Brand900 = Color(0xFF6B3B0D); val Ink900 = Color(0xFF0F1115); val Ink800 = Color(0xFF191C22)
    val Ink700 = Color(0xFF2B303A); val Ink500 = Color(0xFF6B7280); val Ink400 = Color(0xFF9AA1AC)
    val Surface = Color(0xFFF3F2EE); val Panel = Color(0xFFFFFFFF); val Line = Color(0xFFE5E3DB)
    val LineStrong = Color(0xFFC5C0AE); val Success = Color(0xFF16A34A); val Danger = Color(0xFFE5484D)
    /**
     * Warning has the same ARGB value as Brand600, but the two are separate values, so changing
     * one leaves the other as it is.
     */
    val Warning = Color(0xFFDE8E10)
}
