/*
 * Default methods give any implementer a clipboard copy and a text share chooser.
 */
package ru.zalvitia.smartstaff.ui.dev_tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

/** Dev-tools screens that hand their text (logs, requests, tokens) to the clipboard or a share sheet. */
interface SharingDataProvider {

    fun copyToClipboard(context: Context, text: CharSequence) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /**
     * Extension form of the method above, with the receiver as the context.
     */
    fun Context.copyToClipboard(text: String) = copyToClipboard(this, text)

    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        // NEW_TASK lets the chooser start from a context that is not an activity; the chooser gets
        // a null title.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
