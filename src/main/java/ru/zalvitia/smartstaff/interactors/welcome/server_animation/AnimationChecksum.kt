package ru.zalvitia.smartstaff.interactors.welcome.server_animation

import java.io.File
import java.security.MessageDigest

/** True when the MD5 of the file's bytes, as hex digits, equals checksum (case ignored). */
internal fun File.matchesChecksum(checksum: String): Boolean {
    val digest = MessageDigest.getInstance("MD5")
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }.equals(checksum, ignoreCase = true)
}
