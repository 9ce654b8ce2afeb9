/*
 * Keeps one holiday plan agreement task in an in-memory state holder, which is filled by loading
 * or starting a task through the network API on the IO dispatcher. Observers read that task
 * through a flow checked against a task id. Single holidays are edited locally through
 * changeHoliday, and the whole holiday list is then submitted to finish the task. changeHoliday
 * throws unless a task has been loaded or started first.
 */
package ru.zalvitia.smartstaff.repositories.holiday.planning

import holiday.HolidayCommentEntity
import tasks.HolidayPlanAgreementTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.common.agreement.HolidayAgreementFinishTaskNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity

class HolidayPlanAgreementRepository {

    /**
     * Null until the first successful load or start, and it holds only the latest task, so loading
     * another task replaces it for every observer.
     */
    private val cacheTaskFlow = MutableStateFlow<HolidayPlanAgreementTask?>(null)

    suspend fun getHolidayPlanAgreementTask(taskId: String): HolidayPlanAgreementTask {
        return withContext(Dispatchers.IO) {
            val networkModel = findApi().getHolidayPlanAgreementTask(taskId = taskId)
                .handleResponse()
            val mappedModel = HolidayPlanAgreementTask.fromNetworkModel(networkModel)
            // The cache is written only after the response and the mapping succeed, so a failed
            // request leaves the previous task in place.
            cacheTaskFlow.update { mappedModel }
            return@withContext mappedModel
        }
    }

    suspend fun startHolidayPlanAgreementTask(taskId: String): HolidayPlanAgreementTask {
        return withContext(Dispatchers.IO) {
            val networkModel = findApi().startHolidayPlanAgreementTask(taskId = taskId)
                .handleResponse()
            val mappedModel = HolidayPlanAgreementTask.fromNetworkModel(networkModel)
            // The started task replaces the cache, so current collectors receive its new state.
            cacheTaskFlow.update { mappedModel }
            return@withContext mappedModel
        }
    }

    // Emits the cached task; a cached task with another id is reported as an error.
    fun getHolidayPlanAgreementTaskFlow(taskId: String): Flow<HolidayPlanAgreementTask> {
        // Skipping null makes collectors wait for the first load instead of failing.
        return cacheTaskFlow
            .filterNotNull()
            .onEach { task ->
                if (task.id != taskId)
                    // The exception reaches the collector and ends its collection.
                    throw AppError.BaseResponseError("",
                        TextHolder.Text("(1) Id задач различаются ${task.id} != $taskId")
                    )
            }
            .flowOn(Dispatchers.IO)
    }

    fun changeHoliday(taskId: String, holidayId: String, status: HolidayStatusEntity, comment: HolidayCommentEntity? = null) {
        // The lambda may rerun under contention; an exception thrown inside it leaves the cache
        // unchanged and reaches the caller.
        cacheTaskFlow.update { oldTask ->
            if (oldTask == null)
                throw AppError.BaseResponseError("", TextHolder.Text("Задача не загружена"))
            if (oldTask.id != taskId)
                throw AppError.BaseResponseError("", TextHolder.Text("(2) Id задач различаются ${oldTask.id} != $taskId"))
            val newHolidays = oldTask.holidays.map { holiday ->
                if (holiday.id == holidayId)
                    // The comment is always overwritten, so the default null clears an earlier
                    // comment. If holidayId matches nothing, the list keeps the same contents.
                    holiday.copy(status = status, comment = comment)
                else
                    holiday
            }
            return@update oldTask.copy(holidays = newHolidays)
        }
    }

    /**
     * Builds the request from the given task's holidays rather than from the cache, and leaves the
     * cache unchanged afterwards.
     */
    suspend fun finishHolidayPlanAgreementTask(task: HolidayPlanAgreementTask): TaskSuccessDataEntity {
        return withContext(Dispatchers.IO) {
            TaskSuccessDataEntity.fromNetworkModel(
                findApi()
                    .finishHolidayPlanAgreementTask(
                        taskId = task.id,
                        body = HolidayAgreementFinishTaskNetworkModel.from(
                            taskId = task.id,
                            holidays = task.holidays
                        )
                    )
                    .handleResponse()
            )
        }
    }

}
