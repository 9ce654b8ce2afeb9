/*
 * Builds directory paths under the cache and files directories of AppState.applicationContext, and
 * makes an Intent to view a file by URI. Both create functions add a leading slash if it is
 * missing, make any missing directories with mkdirs, and return the absolute path.
 */
package ru.zalvitia.smartstaff.core.utils

import android.content.Intent
import android.net.Uri
import app.state.AppState
import java.io.File

/**
 * These values are read when the file's top-level properties are first initialized, so
 * AppState.applicationContext must be set before then.
 */
val cacheDir = AppState.applicationContext.cacheDir

val filesDir = AppState.applicationContext.filesDir

fun createCacheDir(parentDirPath: String): String {
    val fixedParentDirPath = if (parentDirPath.startsWith("/")) {
        parentDirPath
    } else {
        "/$parentDirPath"
    }
    // For example, "docs" and "/docs" both give <cacheDir>/docs.
    val dirPath = "$cacheDir$fixedParentDirPath"
    val file = File(dirPath)
    file.mkdirs()
    return file.absolutePath
}

fun createFilesDir(parentDirPath: String): String {
    val fixedParentDirPath = if (parentDirPath.startsWith("/")) {
        parentDirPath
    } else {
        "/$parentDirPath"
    }
    val dirPath = "$filesDir$fixedParentDirPath"
    val file = File(dirPath)
    file.mkdirs()
    return file.absolutePath
}

/**
 * The URI goes both in the data and in EXTRA_STREAM. The read grant lets the viewer open it, and
 * NEW_TASK allows starting from a non-activity context.
 */
fun createViewIntent(fileUri: Uri, mimeType: String?): Intent {
    return Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(fileUri, mimeType)
        putExtra(Intent.EXTRA_STREAM, fileUri)
        addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK,
        )
    }
}
