/*
 * Turns a local file into a view Intent by exposing it as a content URI through the app's
 * FileProvider and pairing it with a MIME type taken from its extension.
 */
package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.github.terrakok.cicerone.androidx.Creator

import java.io.File

import ru.zalvitia.smartstaff.core.utils.createViewIntent

internal class OpenFileScreenCreator(private val file: File) : Creator<Context, Intent> {
    override fun create(context: Context): Intent {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        // This is null when the extension has no known type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
        return createViewIntent(uri, mimeType)
    }
}
