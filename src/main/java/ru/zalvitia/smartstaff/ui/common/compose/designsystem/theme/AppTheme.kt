/*
 * Exposes the palette and text styles to composables; each getter reads the current
 * composition-local value, so callers must run inside composition.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object AppTheme {
    val colors: AppColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColorScheme.current

    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalAppTypography.current
}
