package ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object AppTheme {
    /**
     * Each getter returns the nearest provided value and is callable only from composable code.
     */
    @Composable
    @ReadOnlyComposable
    fun getColors(): AppColorScheme =
        LocalAppColorScheme.current

    @Composable
    @ReadOnlyComposable
    fun getTypography(): AppTypography =
        LocalAppTypography.current
}
