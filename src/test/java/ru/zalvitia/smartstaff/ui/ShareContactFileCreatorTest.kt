/*
 * Checks sharing a colleague as a contact. toVCard builds vCard text with the phone reduced to "+"
 * and digits, e.g. "+7 (999) 123-45-67" becomes +79991234567. ShareContactFileCreator builds a
 * chooser whose main intent sends the vCard uri as text/x-vcard, with a single extra option that
 * inserts a new contact with the name and phone. A one-word name without company or email still
 * yields an FN line and no literal "null".
 */
package ru.zalvitia.smartstaff.ui

import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.forgetFileProviderRoots

@RunWith(AppTestRunner::class)
class ShareContactFileCreatorTest {

    @Test
    fun colleagueIsSharedAsVCardWithANewContactOffered() {
        forgetFileProviderRoots()
        val employee = EmployeeNetworkModel(id = "e1", name = "Ivanov Ivan", cellPhone = "+7 (999) 123-45-67", email = "i@co.test")
        val vCard = employee.toVCard()
        assertTrue(vCard.startsWith("BEGIN:VCARD"))
        assertTrue(vCard.contains("TEL") && vCard.contains("+79991234567"))
        assertTrue(vCard.endsWith("END:VCARD"))

        // The uri keeps its space as parsed; the share intent must carry this same uri as its
        // data.
        val uri = Uri.parse("content://test/Ivanov Ivan.vcf")
        val chooser = ShareContactFileCreator("Ivanov Ivan", "+79991234567", uri, "i@co.test", "Co", "Dev")
            .create(RuntimeEnvironment.getApplication())

        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/x-vcard", share.type)
        assertEquals(uri, share.data)
        @Suppress("DEPRECATION")
        val contact = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(Intent.ACTION_INSERT, contact.action)
        assertEquals("+79991234567", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        assertEquals("Ivanov Ivan", contact.getStringExtra(ContactsContract.Intents.Insert.NAME))
    }

    @Test
    fun aOneWordNameWithoutCompanyOrEmailIsExported() {
        val vCard = EmployeeNetworkModel(id = "e2", name = "Ivanov").toVCard()
        // The FN line carries the charset and encoding parameters and ends with a newline.
        assertTrue(vCard.contains("FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:Ivanov\n"))
        // Missing fields must not appear as the text "null".
        assertFalse(vCard.contains("null"))
    }
}
