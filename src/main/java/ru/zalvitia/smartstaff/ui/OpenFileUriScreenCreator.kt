package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.core.utils.createViewIntent

internal class OpenFileUriScreenCreator(
    private val fileUri: Uri,
    private val mimeType: String?
) : Creator<Context, Intent> {

    /**
     * mimeType may be null; the context argument is unused.
     */
    override fun create(context: Context): Intent = createViewIntent(fileUri, mimeType)
}
