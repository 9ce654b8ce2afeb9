/*
 * Lists the push token, a fixed heading and every logged message, each as text with copy and share
 * buttons that call the passed callbacks with the current context. Messages come from a StateFlow
 * on FirebaseMessagingHandler, so a newly logged push recomposes the list.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.push

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.zalvitia.smartstaff.data.firebase.FirebaseMessagingHandler
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

/** The Firebase token, then every push logged since the start, each with copy and share actions. */
@Composable
fun PushLoggingScreen(
    token: String,
    shareText: (Context, String) -> Unit,
    copyToClipboard: (Context, CharSequence) -> Unit
) {
    // collectAsState without an initial value starts from the flow's current list.
    val messages by FirebaseMessagingHandler.messages.collectAsState()
    LazyColumn {
        // The token uses the same row as a message, so it can be copied or shared too.
        item { PushLoggingItem(token, shareText, copyToClipboard) }
        item {
            Text(
                "\u0423\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f:",
                Modifier.padding(start = 16.dp, top = 8.dp, bottom = 4.dp),
                color = AppTheme.colors.textColorMain,
                style = AppTheme.typography.title2
            )
        }
        // No keys are given, so rows are identified by position; each row shows and hands on
        // message.shareText.
        items(messages) { message -> PushLoggingItem(message.shareText, shareText, copyToClipboard) }
    }
}

@Composable
private fun PushLoggingItem(
    text: String,
    shareText: (Context, String) -> Unit,
    copyToClipboard: (Context, CharSequence) -> Unit
) {
    // The callbacks receive the composition's context, for example to start the share chooser.
    val context = LocalContext.current
    Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
        Text(text, color = AppTheme.colors.textColorMain)
        Row {
            // Both buttons pass exactly the text shown above them.
            TextButton(onClick = { copyToClipboard(context, text) }) {
                Text("\u0421\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c", color = AppTheme.colors.textColorLink, fontSize = 13.sp, style = AppTheme.typography.button)
            }
            TextButton(onClick = { shareText(context, text) }) {
                Text("\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c", color = AppTheme.colors.textColorLink, fontSize = 13.sp, style = AppTheme.typography.button)
            }
        }
    }
}
