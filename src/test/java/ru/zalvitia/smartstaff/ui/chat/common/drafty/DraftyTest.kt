/*
 * Checks how Drafty parses inline markup, bare links and given mention ranges into plain text plus
 * style spans. It also checks that a document with a file and an image survives a write and read
 * through the app's shared objectMapper.
 */
package ru.zalvitia.smartstaff.ui.chat.common.drafty

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.core.data.api.objectMapper

@RunWith(AppTestRunner::class)
class DraftyTest {

    @Test
    fun parseTurnsMarkupLinksAndMentionsIntoStyles() {
        // The mention range 10..14 indexes the marked-up input; once the two asterisks are
        // stripped, the mention sits at 8 with length 5.
        val drafty = Drafty.parse("Hi *Ivan* @Petr see https://a.b/c", mapOf("usrPetr" to listOf(10..14)))!!

        assertEquals("Hi Ivan @Petr see https://a.b/c", drafty.txt)
        // A span's type is its own tp or, when that is null, the tp of the entity its key points
        // to.
        val styles = drafty.fmt.map { Triple(it.at, it.len, it.tp ?: drafty.ent[it.key].tp) }
        // Bold text starts at 3 with length 4, and the 13-character link starts at 18; the mention
        // comes last in the list.
        assertEquals(listOf(Triple(3, 4, "ST"), Triple(18, 13, "LN"), Triple(8, 5, "MN")), styles)
        assertEquals("usrPetr", drafty.ent.single { it.tp == "MN" }.data["val"])
        assertTrue(Drafty.parse("just text", null)!!.isPlain)
        assertNull(Drafty.parse(null, null))
    }

    @Test
    fun attachmentsRoundTripThroughJson() {
        val drafty = Drafty.fromPlainText("photo")
            .attachFile("application/pdf", "a.pdf", "https://files/a.pdf", 10)
            .insertImage(0, "image/png", byteArrayOf(1, 2), 4, 3, "i.png", java.net.URI("https://files/i.png"), 2)

        val json = objectMapper.writeValueAsString(drafty)
        val read = objectMapper.readValue(json, Drafty::class.java)

        // Inserting the image at 0 puts a placeholder character before the text, seen here as a
        // leading space.
        assertEquals(" photo", read.txt)
        assertArrayEquals(arrayOf("https://files/a.pdf", "https://files/i.png"), read.entReferences)
        assertEquals("a.pdf", read.getFileEntities("EX")!!.single().data["name"])
        assertEquals(listOf("IM"), read.getFileEntities("IM")!!.map { it.tp })
        // The plain flag and the reference list are derived on read and must not appear in the
        // JSON.
        assertTrue(!json.contains("plain") && !json.contains("entReferences"))
    }
}
