/*
 * Bundles the nineteen named text styles that AppTheme.typography supplies. Because it is a data
 * class it has copy, so a variant can override single styles and keep the rest.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme

import androidx.compose.ui.text.TextStyle

data class AppTypography(
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val h4: TextStyle,
    val title1: TextStyle,
    val title2: TextStyle,
    val title3: TextStyle,
    val navbar: TextStyle,
    val button: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val bodyText: TextStyle,
    val footnote1: TextStyle,
    val footnote2: TextStyle,
    val caption1: TextStyle,
    val caption2: TextStyle,
    val overline: TextStyle,
    val tabbar: TextStyle,
    val pinpad: TextStyle
)
