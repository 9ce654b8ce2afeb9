/*
 * Copies what a URL points to into a cache file named after that URL and returns the file, doing
 * the work on Dispatchers.IO.
 */
package ru.zalvitia.smartstaff.repositories.remote_files

import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.data.file.FileStore
import ru.zalvitia.smartstaff.data.file.LocalFilesDataSource

object LocalFilesRepository {
    /**
     * This is read when the object is first used, so BasicApp.context must already be set by then.
     */
    private val filesystemDataSource = FileStore(
        BasicApp.context.cacheDir
    )
    private val localFilesDataSource = LocalFilesDataSource()

    // Same URL always maps to the same cache file name
    private fun generateFileName(url: String): String{
        return UUID.nameUUIDFromBytes(url.toByteArray()).toString()
    }
    suspend fun copyToFile(url: String): File = withContext(Dispatchers.IO) {
        val filename = generateFileName(url)
        val file = filesystemDataSource.prepareFile(filename)
        // This is the last expression, so its File is what copyToFile returns.
        localFilesDataSource.copyToFile(url, file)
    }
}
