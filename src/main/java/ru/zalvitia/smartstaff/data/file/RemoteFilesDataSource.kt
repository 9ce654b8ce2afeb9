package ru.zalvitia.smartstaff.data.file

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.api.findApi
import java.io.File

class RemoteFilesDataSource {

    /**
     * Downloads the file behind url into toFile on the IO dispatcher, replacing what toFile held.
     */
    suspend fun download(url: String, toFile: File): File =
        withContext(Dispatchers.IO) {
            findApi().downloadFile(url).byteStream().use { input ->
                toFile.outputStream().use { input.copyTo(it) }
            }
            toFile
        }
}
