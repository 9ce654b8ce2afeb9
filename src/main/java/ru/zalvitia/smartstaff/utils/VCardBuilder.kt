/*
 * Builds vCard 2.1 text in a public buffer that starts with the header; each non-empty property is
 * appended as a UTF-8, quoted-printable encoded line.
 */
package ru.zalvitia.smartstaff.utils

import org.apache.commons.codec.net.QuotedPrintableCodec

class VCardBuilder {

    val buffer = StringBuilder("BEGIN:VCARD\nVERSION:2.1\n")

    fun appendProperty(name: String, value: String): VCardBuilder = apply {
        if (value.isNotEmpty()) {
            buffer.append(name)
                .append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:")
                .append(String(QuotedPrintableCodec.encodeQuotedPrintable(null, value.toByteArray()), Charsets.UTF_8))
                .append('\n')
        }
    }
}
