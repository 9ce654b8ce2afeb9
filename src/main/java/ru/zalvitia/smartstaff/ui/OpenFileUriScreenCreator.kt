package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

import g8.d_2

import ru.zalvitia.smartstaff.core.utils.createViewIntent

internal class OpenFileUriScreenCreator(
    private val fileUri: Uri?,
    private val mimeType: String?
) : d_2<Context, Intent> {

    /**
     * Both fileUri and mimeType may be null; the context argument is unused.
     */
    override fun create(it: Context): Intent = fileUri.createViewIntent(mimeType)
}
