/*
 * Keeps files in one root directory, creating it on demand.
 */
package ru.zalvitia.smartstaff.data.file

import java.io.File

class FileStore(private val rootDir: File) {

    /**
     * listFiles returns null when the root is missing, which becomes an empty list.
     */
    val files: List<File>
        get() = rootDir.listFiles()?.toList() ?: emptyList()

    fun prepareFile(fileName: String): File {
        createRootDir()
        return File(rootDir, fileName)
    }

    fun deleteAll() {
        files.forEach { it.delete() }
    }

    private fun createRootDir() {
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }
    }
}
