/*
 * Copies content from a content URI into a local file on the IO dispatcher.
 */
package ru.zalvitia.smartstaff.data.file

import android.net.Uri
import app.state.AppState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalFilesDataSource {

    suspend fun copyToFile(url: String, toFile: File): File =
        withContext(Dispatchers.IO) {
            // An existing target is returned without copying, so repeated calls reuse the first
            // copy.
            if (!toFile.exists()) {
                try {
                    toFile.outputStream().use { stream ->
                        val contentResolver = AppState.applicationContext.contentResolver
                        with(contentResolver) {
                            openInputStream(Uri.parse(url))!!.use {
                                it.copyTo(stream)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Removing the partial file keeps the existence check above from treating it
                    // as complete next time.
                    toFile.delete()
                    throw e
                }
            }

            toFile
        }
}
