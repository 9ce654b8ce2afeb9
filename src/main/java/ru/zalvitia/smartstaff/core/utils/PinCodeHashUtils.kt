package ru.zalvitia.smartstaff.core.utils

import java.security.MessageDigest

object PinCodeHashUtils {

    /**
     * SHA-256 of the value's UTF-8 bytes as 64 lower-case hex digits: only the hash of a PIN is stored, and the same
     * value always gives the same, file-name-safe string.
     */
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
