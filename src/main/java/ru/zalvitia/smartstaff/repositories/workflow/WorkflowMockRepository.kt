/*
 * Builds workflow forms from bundled JSON assets rather than the network by reading a file under
 * mock_workflow, decoding its BaseResponse envelope and mapping the data to the presentation
 * model.
 */
package ru.zalvitia.smartstaff.repositories.workflow

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

object WorkflowMockRepository {

    /**
     * Unknown keys are skipped, but a missing asset or malformed JSON throws instead of returning
     * null.
     */
    private fun getTestFormFromJson(jsonForm: String): WorkflowFormNetworkModel? = BasicApp.context.assets.open(jsonForm)
        .bufferedReader().use { it.readText() }
        .let { Json { ignoreUnknownKeys = true }.decodeFromString<BaseResponse<WorkflowFormNetworkModel>>(it) }
        .data

    /**
     * Takes a bare name, so "form1" opens mock_workflow/form1.json, and a null data field yields
     * null.
     */
    fun getTestForm(jsonForm: String): WorkflowFormPresentationModel? = getTestFormFromJson("mock_workflow/${jsonForm}.json")
        ?.let { WorkflowFormPresentationModel.from(it) }

    // Asset names without the ".json" extension
    fun getListTestForm() = BasicApp.context.assets.list("mock_workflow")?.map { it.dropLast(5) }
}
