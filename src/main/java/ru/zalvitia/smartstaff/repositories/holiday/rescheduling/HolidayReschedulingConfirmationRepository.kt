/*
 * Fetches the confirmation details of a rescheduled holiday and sends the confirmation itself.
 * getConfirmationData maps the network model field by field into ConfirmationData.
 * confirmRescheduling posts a small JSON body and maps the reply into a TaskSuccessDataEntity.
 * Both run on the IO dispatcher and keep no state between calls.
 */
package ru.zalvitia.smartstaff.repositories.holiday.rescheduling

import confirmation.ConfirmationData
import holiday.DocumentEntity
import holiday.EmployeeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.confirmation.HolidayReschedulingConfirmationDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.task_success.TaskSuccessDataNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayReschedulingApi
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity

object HolidayReschedulingConfirmationRepository {
    suspend fun getConfirmationData(holidayId: String): ConfirmationData = withContext(Dispatchers.IO) {
        val api = findApi()
        val response = api.getHolidayReschedulingConfirmationData(holidayId)
        val networkModel = response.handleResponse<HolidayReschedulingConfirmationDataNetworkModel>()
        // The !! operators make a missing document, or a missing document id, url, title or size,
        // throw instead of producing a partial entity.
        val document = networkModel.document!!
        val documentEntity = DocumentEntity(
            id = document.id!!,
            url = document.url!!,
            title = document.title!!,
            size = document.size!!
        )
        // The substitute is optional: when it is absent, null is passed on. When it is present, it
        // must carry an id and a name, while position and imageUrl pass through as they are,
        // possibly null.
        val substituteEntity = networkModel.substitute?.let {
            EmployeeEntity(
                id = it.id!!,
                name = it.name!!,
                position = it.position,
                imageUrl = it.imageUrl
            )
        }
        // Every field except substitute is required, so a null in any of the days, dates, old
        // values or id throws here.
        ConfirmationData(
            document = documentEntity,
            days = networkModel.days!!,
            dateStart = networkModel.dateStart!!,
            oldDays = networkModel.oldDays!!,
            oldDateEnd = networkModel.oldDateEnd!!,
            substitute = substituteEntity,
            oldDateStart = networkModel.oldDateStart!!,
            dateEnd = networkModel.dateEnd!!,
            id = networkModel.id!!
        )
    }

    suspend fun confirmRescheduling(holidayId: String, closeTaskId: String?): TaskSuccessDataEntity = withContext(Dispatchers.IO) {
        val api = findApi()
        // With a null closeTaskId the body is an empty JSON object {}. With closeTaskId "42" the
        // body is {"closeTaskId":"42"}.
        val body = buildJsonObject {
            if (closeTaskId != null) {
                put("closeTaskId", JsonPrimitive(closeTaskId))
            }
        }
        val response = api.confirmHolidayRescheduling(holidayId, body)
        val networkModel = response.handleResponse<TaskSuccessDataNetworkModel>()
        TaskSuccessDataEntity.fromNetworkModel(networkModel)
    }
}
