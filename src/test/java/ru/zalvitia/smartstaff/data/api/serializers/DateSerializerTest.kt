/*
 * Decodes 4000 date strings through DateSerializer on a pool of eight threads and checks that each
 * result, formatted back in UTC, equals its own source text. A second test decodes a JSON array of
 * strings with StringListSerializer.
 */
package ru.zalvitia.smartstaff.data.api.serializers

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class DateSerializerTest {

    /** The request pages load together, so their responses' dates are decoded on several threads at once. */
    @Test
    fun datesDecodedOnSeveralThreadsAtOnceKeepTheirValues() {
        val threads = Executors.newFixedThreadPool(8)
        val decoded = (0 until 4000).map { i ->
            val text = "2024-03-%02dT10:%02d:00".format(i % 28 + 1, i % 60)
            threads.submit<Pair<String, java.util.Date>> { text to Json.decodeFromString(DateSerializer, "\"$text\"") }
        }.map { it.get() }
        threads.shutdown()
        // The round trip matches only if the text is read as UTC time, and a result mixed up
        // between threads shows as a date that no longer matches its paired text.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        decoded.forEach { (text, date) -> assertEquals(text, utc.format(date)) }
    }

    @Test
    fun stringListDecodesAnArrayOfStrings() {
        assertEquals(listOf("a", "b"), Json.decodeFromString(StringListSerializer, """["a","b"]"""))
    }
}
