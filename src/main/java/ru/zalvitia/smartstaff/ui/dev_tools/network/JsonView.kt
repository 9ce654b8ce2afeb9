package ru.zalvitia.smartstaff.ui.dev_tools.network

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import org.json.JSONArray
import org.json.JSONObject
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

/** A body as indented JSON when it parses as a JSON object or array, else as it is. */
@Composable
fun JsonView(json: String) {
    val text = remember(json) {
        runCatching {
            val trimmed = json.trim()
            if (trimmed.startsWith("[")) JSONArray(trimmed).toString(2) else JSONObject(trimmed).toString(2)
        }.getOrDefault(json)
    }
    Text(text = text, color = AppTheme.colors.textColorMain, fontFamily = FontFamily.Monospace)
}
