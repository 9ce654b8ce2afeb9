package ru.zalvitia.smartstaff.ui.workflow.ui_components.text_block

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Turns a text block's HTML into styled text: paragraphs and list items are separated by single
 * line breaks (compact mode). The caller falls back to the legacy mode when this fails.
 */
object HtmlParser {
    fun buildSpannedText(html: String): Spanned =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
}
