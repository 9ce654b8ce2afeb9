/*
 * Supplies the default text styles as a static composition local, built by its factory when no
 * provider sets one.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Size in sp and weight Normal unless given; no other text attribute is set.
 */
private fun style(size: Int, weight: FontWeight = FontWeight.Normal) =
    TextStyle(fontSize = size.sp, fontWeight = weight)

/** Typography that AppTheme.getTypography() reads where no other one is provided. */
val LocalAppTypography: ProvidableCompositionLocal<AppTypography> = staticCompositionLocalOf {
    // Styles differ only by size and weight. For example, footnote1 and footnote2 are both 13 sp
    // (Normal against Medium), and navbar and title2 are both 17 sp.
    AppTypography(
        h1 = style(32, FontWeight.Bold),
        h2 = style(28, FontWeight.Bold),
        h3 = style(24, FontWeight.Bold),
        h4 = style(20, FontWeight.Bold),
        title1 = style(18, FontWeight.SemiBold),
        title2 = style(17, FontWeight.SemiBold),
        title3 = style(16, FontWeight.SemiBold),
        navbar = style(17, FontWeight.Medium),
        button = style(16, FontWeight.Medium),
        body1 = style(16),
        body2 = style(15),
        bodyText = style(14),
        footnote1 = style(13),
        footnote2 = style(13, FontWeight.Medium),
        caption1 = style(12),
        caption2 = style(11),
        overline = style(10, FontWeight.Medium),
        tabbar = style(10, FontWeight.Medium),
        pinpad = style(28),
    )
}
