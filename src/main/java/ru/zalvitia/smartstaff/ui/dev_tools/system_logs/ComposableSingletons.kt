/*
 * Shows a composable screen that, inside the app theme, follows the logger's log stream and lays
 * out a scrolling column. The device report is the first row and each log entry follows in its own
 * row. The list redraws whenever the stream emits a new list.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.system_logs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.zalvitia.smartstaff.core.utils.AppInfoReport
import ru.zalvitia.smartstaff.core.utils.ThrowableLogger
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

/**
 * System logs screen: the device info block followed by every collected log entry,
 * with alternating row backgrounds. All texts are selectable.
 */
internal val systemLogsContent: @Composable () -> Unit = {
    AppTheme {
        // Until the stream emits, the list is empty, so only the device info row shows.
        val logs by ThrowableLogger.logs.collectAsState(emptyList())

        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The report is wrapped in a one-item list so it scrolls as a lazy row ahead of the
            // logs. It is rebuilt whenever this content runs again.
            items(listOf(AppInfoReport.buildDeviceInfo())) { item ->
                SelectionContainer {
                    Text(
                        text = item,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = AppTheme.colors.textColorPrimary,
                        style = AppTheme.typography.footnote2
                    )
                }
            }

            // Indices count log entries only, not the device row. With three logs, the second
            // entry (index 1) gets the tint.
            items(logs.mapIndexed { index, error -> index to error }) { (index, error) ->
                SelectionContainer {
                    // Width and background are set before padding, so the tint spans the full row,
                    // padding included.
                    Text(
                        text = error,
                        modifier = Modifier
                            .fillMaxWidth()
                            // even rows stay transparent, odd rows get a light tint
                            .background(if (index % 2 == 0) Color.Transparent else AppTheme.colors.monochromeAlpha12)
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        color = AppTheme.colors.textColorMain,
                        style = AppTheme.typography.footnote2
                    )
                }
            }
        }
    }
}
