package ru.zalvitia.smartstaff.core.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PinCodeHashUtilsTest {

    @Test
    fun pinIsStoredAsAStableHashThatTellsPinsApart() {
        val hash = PinCodeHashUtils.hash("1234")

        // The entered PIN is checked by comparing its hash with the stored one.
        assertEquals(hash, PinCodeHashUtils.hash("1234"))
        assertNotEquals(hash, PinCodeHashUtils.hash("1243"))
        assertNotEquals(hash, PinCodeHashUtils.hash("12345"))
        assertTrue(hash.matches(Regex("[0-9a-f]{64}")))
        assertEquals("03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4", hash)
    }
}
