/*
 * Pins down how FileSizeFormatter.formatSize picks a unit and rounds, and that it rejects a
 * negative size.
 */
package ru.zalvitia.smartstaff.core.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner

@RunWith(AppTestRunner::class)
class FileSizeFormatterTest {

    @Test
    fun unitsAndRounding() {
        assertEquals("1023 B", FileSizeFormatter.formatSize(1023, false))
        assertEquals("1.5 KB", FileSizeFormatter.formatSize(1536, false))
        // With true the fraction goes: 1536 bytes is 1.5 KB and shows as 1 KB.
        assertEquals("1 KB", FileSizeFormatter.formatSize(1536, true))
        // 3_145_727 bytes is about 2.99999 MB and shows as 2.9, so the decimal is cut rather than
        // rounded.
        assertEquals("2.9 MB", FileSizeFormatter.formatSize(3_145_727, false))
        assertEquals("2048.0 GB", FileSizeFormatter.formatSize(2_199_023_255_552, false))
    }

    @Test
    fun negativeSizeIsRejected() {
        assertThrows(IllegalArgumentException::class.java) { FileSizeFormatter.formatSize(-1, false) }
    }
}
