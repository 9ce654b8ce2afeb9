/*
 * Tests AccessControlEntity's flag string handling: known letters parse into slots of flags,
 * asString writes the filled slots back in slot order, and unknown letters are dropped.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatModelsTest {

    @Test
    fun accessModeKeepsGrantedFlagsAndDropsUnknownOnes() {
        val mode = AccessControlEntity("JRWPA")
        assertTrue(mode.isAllowed('P'))
        assertFalse(mode.isAllowed('O'))
        assertEquals("JRWPA", mode.asString())
        // ChatTopicInteractor.muteTopic clears the 'P' slot of a copy to mute a topic
        val muted = AccessControlEntity().also { mode.flags.copyInto(it.flags) }
        // A slot's index is the letter's position in "JRWPASDO", 3 for 'P'; setting the zero char
        // empties it, so asString skips it and "JRWPA" becomes "JRWA".
        muted.flags["JRWPASDO".indexOf('P')] = 0.toChar()
        assertEquals("JRWA", muted.asString())
        assertFalse(muted.isAllowed('P'))
        // 'X' is not among the known letters, so it is dropped and the rest kept.
        assertEquals("JRW", AccessControlEntity("XJRW").asString())
    }
}
