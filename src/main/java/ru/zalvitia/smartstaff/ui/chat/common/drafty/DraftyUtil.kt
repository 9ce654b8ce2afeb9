/*
 * Turns stored chat content into Drafty objects, JSON and preview text. Drafty content is parsed
 * with objectMapper, and a failed parse is logged and becomes null. The flag-taking toDrafty then
 * reads each style offset as a grapheme count and replaces it with a UTF-16 index.
 */
package ru.zalvitia.smartstaff.ui.chat.common.drafty


import kotlinx.serialization.json.JsonPrimitive
import java.text.BreakIterator

import kotlinx.serialization.json.JsonElement

import app.state.AppState

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.data.api.objectMapper
import ru.zalvitia.smartstaff.core.utils.logError

object DraftyUtil {
    /**
     * Returns null when at is 0 or below, or when it reaches the grapheme count. For "a😀b"
     * (boundaries 0, 1, 3, 4) and at 2, the loop counts boundaries 3 and 4, then previous() steps
     * back to 3.
     */
    private fun getAtWithGrapheme(value: String, at: Int): Int? =
        BreakIterator
            .getCharacterInstance()
            .apply {
                setText(value)
                next()
            }.let { iterator ->
                var grapheme = 0
                while (iterator.next() != BreakIterator.DONE) {
                    if (++grapheme == at) {
                        return iterator.previous()
                    }
                }
                return null
            }

    /**
     * The image is inserted at offset 0 with the byte array length as its size. A non-blank
     * caption follows it after two line breaks.
     */
    fun draftyImage(
        bits: ByteArray,
        mimeType: String,
        width: Int,
        height: Int,
        caption: String? = null,
        fname: String? = null,
    ): Drafty =
        Drafty()
            .also { it.insertImage(0, mimeType, bits, width, height, fname, null, bits.size.toLong()) }
            .also { if (!caption.isNullOrBlank()) it.appendLineBreak().appendLineBreak().append(Drafty.fromPlainText(caption)) }

    // Parses content as Drafty, returns null if it cannot be parsed.
    fun toDrafty(content: String): Drafty? {
        return try {
            objectMapper.readValue(content, Drafty::class.java)
        } catch (e: Throwable) {
            logError(e)
            null
        }
    }

    /**
     * Creates a json element from draftyString
     */
    fun toJsonElement(
        isDrafty: Boolean,
        content: String,
    ): JsonElement =
        if (isDrafty) jsonFormat.parseToJsonElement(content) else JsonPrimitive(content)

    fun toPlainText(isDrafty: Boolean, content: String): String {
        if (!isDrafty) return content
        val drafty = toDrafty(content)
        return when {
            // Audio wins over image, and image over other files. A missing file or name falls back
            // to the text, and a failed parse gives an empty string.
            drafty?.getFirstFileOrNull("AU") != null ->
                AppState.applicationContext.getString(R.string.chat_audio_message)

            drafty?.getFirstFileOrNull("IM") != null ->
                AppState.applicationContext.getString(R.string.chat_picture)

            else -> drafty?.getFirstFileOrNull("EX")?.name
        } ?: drafty?.toString().orEmpty()
    }

    // For Drafty content, style offsets are remapped to grapheme positions in the text
    fun toDrafty(
        isDrafty: Boolean,
        content: String,
    ): Drafty {
        if (isDrafty) {
            // Unparsable content yields an empty plain message, not null.
            val drafty = toDrafty(content) ?: return Drafty.fromPlainText("")
            val txt = drafty.txt

            if (!txt.isNullOrBlank()) {
                drafty.fmt.forEach { entity ->
                    val newValue = getAtWithGrapheme(txt, entity.at)
                    // Offsets that map to null keep their value, and the entities are changed in
                    // place.
                    if (newValue != null) {
                        entity.at = newValue
                    }
                }
            }
            return drafty
        }
        return Drafty.fromPlainText(content)
    }
}
