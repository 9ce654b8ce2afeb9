package ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** Provides the app's colour scheme (dark with the system's night mode) to the content. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val colors = if (isSystemInDarkTheme()) darkAppColorScheme else lightAppColorScheme
    CompositionLocalProvider(LocalAppColorScheme provides colors, content = content)
}
