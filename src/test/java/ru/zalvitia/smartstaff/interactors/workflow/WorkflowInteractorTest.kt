package ru.zalvitia.smartstaff.interactors.workflow

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NumberInput
import ru.zalvitia.smartstaff.ui.workflow.ui_components.TextField
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class WorkflowInteractorTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun serverFormIsShownAndItsValuesPostedBack() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"isError":false,"data":{"body":[{"headerComponent":{"expanded":true,
            "isExpandable":false,"actions":[]},"direction":"vertical","components":[
            {"id":"comment","type":"TextField","valueType":"String","value":"Need a statement","visible":true},
            {"id":"sum","type":"NumberInput","valueType":"Number","value":5}]}]}}"""))
        server.enqueue(MockResponse().setBody("""{"isError":false,"data":{}}"""))
        val interactor = WorkflowInteractor()

        val form = interactor.workflowGet("v6/services/s1/workflow").single()
        val components = form.iComponents.associateBy { it.id }
        interactor.workflowPost("v6/services/s1/workflow", components).single()

        assertEquals("/v6/services/s1/workflow", server.takeRequest().path)
        assertEquals(listOf(TextField::class, NumberInput::class), components.values.map { it::class })
        val post = server.takeRequest()
        assertEquals("POST", post.method)
        assertEquals("""[{"id":"comment","value":"Need a statement"},{"id":"sum","value":5.0}]""", post.body.readUtf8())
    }
}
