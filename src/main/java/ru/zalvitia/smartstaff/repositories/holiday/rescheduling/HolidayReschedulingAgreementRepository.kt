/*
 * Wraps three network calls for a holiday rescheduling agreement task: reading its data, starting
 * it, and finishing it with a list of holidays. Each method gets the API through findApi and calls
 * one endpoint on the IO dispatcher. It then unwraps the response with handleResponse into a
 * network model and converts that model into a domain object. The object keeps no state between
 * calls.
 */
package ru.zalvitia.smartstaff.repositories.holiday.rescheduling

import agreement.AgreementTaskData
import holiday.HolidayEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.common.agreement.HolidayAgreementFinishTaskNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.agreement.HolidayReschedulingAgreementTaskDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.task_success.TaskSuccessDataNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayReschedulingApi
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity

object HolidayReschedulingAgreementRepository {
    /**
     * Runs on Dispatchers.IO, so the caller's coroutine suspends while the request runs instead of
     * blocking its thread.
     */
    suspend fun getTaskData(taskId: String): AgreementTaskData = withContext(Dispatchers.IO) {
        val api = findApi()
        val response = api.getHolidayReschedulingAgreementTask(taskId)
        val networkModel = response.handleResponse<HolidayReschedulingAgreementTaskDataNetworkModel>()
        AgreementTaskData.fromNetworkModel(networkModel)
    }

    /**
     * Uses the same response model and mapping as getTaskData, so starting a task returns task
     * data in the same shape.
     */
    suspend fun startTask(taskId: String): AgreementTaskData = withContext(Dispatchers.IO) {
        val api = findApi()
        val response = api.startHolidayReschedulingAgreementTask(taskId)
        val networkModel = response.handleResponse<HolidayReschedulingAgreementTaskDataNetworkModel>()
        AgreementTaskData.fromNetworkModel(networkModel)
    }

    suspend fun finishTask(taskId: String, holidays: List<HolidayEntity>): TaskSuccessDataEntity = withContext(Dispatchers.IO) {
        val api = findApi()
        // The task id goes both into the request body built from the holidays and, separately,
        // into the endpoint call.
        val data = HolidayAgreementFinishTaskNetworkModel.from(taskId, holidays)
        val response = api.finishHolidayReschedulingAgreementTask(taskId, data)
        val networkModel = response.handleResponse<TaskSuccessDataNetworkModel>()
        TaskSuccessDataEntity.fromNetworkModel(networkModel)
    }
}
