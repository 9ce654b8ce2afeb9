/*
 * Checks how the DSS model classes read JSON: parse() is called on a fresh instance and its result
 * is cast back to the model type. Each case feeds a literal and asserts which fields are filled
 * and which unknown enum strings become null. It also checks when selected turns false because a
 * required section or id is missing. Lists are expected to drop entries that lack a required field
 * rather than fail the whole parse.
 */
package ru.zaltevio.mydss.sdk.ui

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner

@RunWith(AppTestRunner::class)
class DssModelsParsingTest {

    @Test
    fun operationKeepsGoodDocumentsAndReadsOptionalSections() {
        // Three documents. d2 has no snippetHash, and the assertions below show that this alone
        // leaves it out of the list.
        val json = """{"transactionId":"tx1","documentCount":3,"isClientSide":true,
            "description":{"caption":"Sign","type":"doc"},
            "parameters":{"a":"1"},"autoSignState":"ENABLED",
            "documents":[
              {"id":"d1","documentHash":"h1","snippetHash":"s1","fileSize":42,"agreeKeyUkm":"0aFf"},
              {"id":"d2","documentHash":"h2"},
              {"id":"d3","documentHash":"h3","snippetHash":"s3"}]}"""
        val op = DSSOperation().parse(json) as DSSOperation
        assertEquals("tx1", op.transactionId)
        assertEquals(3, op.documentCount)
        assertTrue(op.isClientSide)
        assertEquals("Sign", op.description.caption)
        assertEquals("1", op.parameters["a"])
        assertEquals(DSSOperation.AutoSignState.Enabled, op.autoSignState)
        assertEquals(listOf("d1", "d3"), op.documents.map { it.id })
        assertEquals(42L, op.documents[0].fileSize)
        // agreeKeyUkm is read as hex in mixed letter case: "0aFf" gives the two bytes 0x0a and
        // 0xff.
        assertArrayEquals(byteArrayOf(0x0a, 0xff.toByte()), op.documents[0].agreeKeyUkm)
        assertNull(op.documents[1].agreeKeyUkm)
    }

    @Test
    fun operationWithoutDocumentsGivesEmptyArray() {
        // An unrecognised autoSignState string becomes null rather than an error. A missing
        // documents array yields an empty array.
        val op = DSSOperation().parse("""{"transactionId":"tx2","autoSignState":"sometimes"}""") as DSSOperation
        assertEquals(0, op.getDocuments().size)
        assertNull(op.autoSignState)
        assertFalse(op.isFullDocRequired)
    }

    @Test
    fun policyWithoutKeyProtectionFlagsIsNotSelected() {
        // Without keyProtectionFlags the policy still reads its other fields but reports selected
        // as false. With the flags present it is selected.
        val params = DSSParams().parse("""{"selfRegistrationEnabled":true,"activationCodeLength":6}""") as DSSParams
        assertFalse(params.selected)
        assertTrue(params.selfRegistrationEnabled)
        assertEquals(6, params.activationCodeLength)

        val full = DSSParams().parse("""{"activationCodeLength":4,
            "keyProtectionFlags":{"fingerprintRequired":true,"passwordPolicy":2}}""") as DSSParams
        assertTrue(full.selected)
        assertTrue(full.keyProtectionFlags.fingerprintRequired)
        assertEquals(2, full.keyProtectionFlags.passwordPolicy)
    }

    @Test
    fun signServerParamsNeedBothArrays() {
        // An empty caPolicies array still counts as present. Only the absence of either array
        // clears selected. A template without a description gets null.
        val ok = DSSSignServerParams().parse("""{"caPolicies":[],
            "processingTemplates":[{"id":1,"description":"one"},{"id":2}]}""") as DSSSignServerParams
        assertTrue(ok.selected)
        assertEquals(listOf(1, 2), ok.processingTemplates.map { it.id })
        assertNull(ok.processingTemplates[1].description)

        val bad = DSSSignServerParams().parse("""{"processingTemplates":[]}""")
        assertFalse(bad.selected)
    }

    @Test
    fun operationsHistoryKeepsMillisecondDates() {
        val history = DSSOperationsHistory().parse("""{"totalCount":1,
            "records":[{"date":1700000000000,"text":"Signed","id":5,"operationCode":2}]}""") as DSSOperationsHistory
        assertEquals(1700000000000L, history.records[0].date)
        assertEquals(5, history.records[0].id)
    }

    @Test
    fun operationInfoPairsDescriptionAndToleratesUnknownStates() {
        // description is itself a JSON string. Its keys map short codes to labels and its values
        // map the same codes to values. They are paired into label to value, and the code "e",
        // whose value is empty, is left out.
        val json = """{"id":"op1","state":"Created",
            "description":"{\"keys\":{\"s\":\"Sum\",\"e\":\"Empty\"},\"values\":{\"s\":\"100\",\"e\":\"\"}}",
            "actions":[{"id":"a1","status":"Bogus","state":"Pending"}]}"""
        val info = DSSOperationInfo().parse(json) as DSSOperationInfo
        assertTrue(info.selected)
        assertEquals(DSSOperationInfo.State.Created, info.state)
        assertEquals(mapOf("Sum" to "100"), info.description)
        assertEquals(1, info.actions.size)
        // An unknown action status becomes null, while the action is kept and its state is still
        // parsed.
        assertNull(info.actions[0].status)
        assertEquals(DSSOperationInfo.Action.ActionState.Pending, info.actions[0].state)

        assertFalse(DSSOperationInfo().parse("""{"state":"Created"}""").selected)
    }

    @Test
    fun certificateNeedsTheIdOfItsTypeAndToleratesUnknownState() {
        // For type Crt the cid field serves as the certificate id. An unknown state becomes null.
        val crt = DSSCertificate().parse("""{"type":"Crt","content":"AA==","cid":"c1",
            "notAfter":2,"notBefore":1,"state":"Bogus","dn":{"CN":"Ivan"},"caId":7}""") as DSSCertificate
        assertTrue(crt.selected)
        assertEquals("c1", crt.certificateId)
        assertEquals("Ivan", crt.distinguishedName["CN"])
        assertNull(crt.state)
        assertEquals(7, crt.caId)

        // The same cid under type Req does not satisfy the id check for that type, so the
        // certificate is not selected.
        val req = DSSCertificate().parse("""{"type":"Req","content":"AA==","cid":"c1","notAfter":2,"notBefore":1}""")
        assertFalse(req.selected)
    }

    @Test
    fun newDeviceCodeShowsOnlyLabelledValuesAndNeedsOne() {
        // dataMap holds only codes with both a label in keys and a value in values: x has no value
        // and kid has no label. kid is read from values on its own.
        val code = NewDeviceQrCode("""{"data":{"keys":{"n":"Name","x":"Extra"},"values":{"kid":"k1","n":"Phone"}}}""")
        assertTrue(code.isAvailable)
        assertEquals("k1", code.kid)
        assertEquals(mapOf("Name" to "Phone"), code.dataMap)

        // With no code having both a label and a value, the code is unavailable even though kid is
        // present.
        assertFalse(NewDeviceQrCode("""{"data":{"keys":{"x":"Extra"},"values":{"kid":"k1"}}}""").isAvailable)
    }
}
