package ru.zalvitia.smartstaff.ui

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.core.net.toFile

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.core.utils.createViewIntent

internal class OpenFileUriScreenCreator(
    private val fileUri: Uri,
    private val mimeType: String?
) : Creator<Context, Intent> {

    /**
     * mimeType may be null. A file URI (a chat file kept in the cache) is handed out through the
     * app's FileProvider, as another app may not be given a file URI.
     */
    override fun create(context: Context): Intent = createViewIntent(
        if (fileUri.scheme == ContentResolver.SCHEME_FILE) {
            FileProvider.getUriForFile(context, "${context.packageName}.provider", fileUri.toFile())
        } else fileUri,
        mimeType
    )
}
