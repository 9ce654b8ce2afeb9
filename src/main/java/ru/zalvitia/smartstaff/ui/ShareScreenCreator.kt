/*
 * Wraps an ACTION_SEND intent carrying an optional file, subject and text in a chooser, then
 * grants URI read access to every app that resolves the chooser.
 */
package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.github.terrakok.cicerone.androidx.Creator

internal class ShareScreenCreator(
    private val fileUri: Uri?,
    private val shareType: String?,
    private val title: String?,
    private val appLink: String?
) : Creator<Context, Intent> {
    override fun create(context: Context): Intent {
        val intent = Intent().apply {
            type = shareType
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            action = Intent.ACTION_SEND
            title?.let { putExtra(Intent.EXTRA_SUBJECT, title) }
            // With a title, the text is the title, a blank line, then the link, so title News and
            // link L give "News\n\nL"; without a title, only the link is sent.
            appLink?.let { putExtra(Intent.EXTRA_TEXT, if (title != null) "$title\n\n$it" else it) }
            fileUri?.let { putExtra(Intent.EXTRA_STREAM, it) }
        }.let { subIntent ->
            Intent.createChooser(subIntent, null)
        }
        // Every app that can handle the share gets read access to the shared file
        val resInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // The query runs on the chooser intent, not on the inner send intent.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            Screens.grantUriPermission(context, packageName, fileUri)
        }
        return intent
    }
}
