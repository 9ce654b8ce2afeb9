/*
 * Builds an operation result with confirmed and declined documents, sign params and explicit
 * parameters. It then checks the JSON form and the conversion to DssApproveRequest.
 */
package ru.zaltevio.mydss.sdk.ui

import dss.models.DssApproveRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner

@RunWith(AppTestRunner::class)
class OperationRequestTest {

    /**
     * A minimal document carrying only the id and hash that the JSON assertions read.
     */
    private fun doc(id: String, hash: String) = DSSOperation.DSSDocument().apply { this.id = id; documentHash = hash }

    @Test
    fun approveRequestCarriesBothListsAndParametersOverrideSignParams() {
        val builder = DSSOperationsManager.OperationRequest.OperationResultBuilder()
        builder.transactionId = "tx"
        builder.setConfirmedDocuments(listOf(doc("c1", "h1")))
        builder.setDeclinedDocuments(listOf(doc("d1", "h2")))
        builder.signParams = DSSOperationsManager.SignParams("tpl", "cert-a")
        // certId here clashes with cert-a from signParams. The JSON shows the parameters map wins,
        // while signTemplateId still comes from signParams.
        builder.parameters = hashMapOf("certId" to "cert-b")
        val request = builder.build()

        val json = request.toJson()
        assertEquals("tx", json.getString("id"))
        assertEquals("cert-b", json.getJSONObject("parameters").getString("certId"))
        assertEquals("tpl", json.getJSONObject("parameters").getString("signTemplateId"))
        assertEquals("h1", json.getJSONArray("confirmedDocuments").getJSONObject(0).getString("documentHash"))
        assertEquals("d1", json.getJSONArray("declinedDocuments").getJSONObject(0).getString("id"))
        // The text produced by toString(true) must contain no hmac key.
        assertFalse(request.toString(true).contains("\"hmac\""))

        // The approve request keeps the transaction id as operationId, and the document ids of
        // each list in order.
        val approve = DssApproveRequest.fromApproveRequest(request)
        assertEquals("tx", approve.operationId)
        assertEquals(listOf("c1"), approve.confirmedDocuments.map { it.id })
        assertEquals(listOf("d1"), approve.declinedDocuments.map { it.id })
    }
}
