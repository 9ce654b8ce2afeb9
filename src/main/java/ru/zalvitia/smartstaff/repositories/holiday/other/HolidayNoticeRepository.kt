/*
 * Wraps four holiday-notice task endpoints (fetch, start, confirm, finish), each keyed by a task
 * id. Every call switches to Dispatchers.IO, gets the API from findApi(), passes the raw reply
 * through handleResponse and maps the result to a domain entity. The object keeps no state and
 * enforces no order between the calls.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.holiday.notice.HolidayNoticeTaskDataEntity
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayNoticeApi
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity

object HolidayNoticeRepository {

    /**
     * The mapped entity is the value of the withContext block, so the caller resumes with it once
     * the IO work is done.
     */
    suspend fun getTask(
        taskId: String
    ) = withContext(Dispatchers.IO) {

        val holidayNoticeTaskData = handleResponse(
            findApi().getHolidayNoticeTaskData(
                taskId = taskId
            )
        )
        HolidayNoticeTaskDataEntity.fromNetworkModel(holidayNoticeTaskData)
    }

    /**
     * Confirming returns the same entity type as getTask, so the reply can refresh the task
     * without a separate fetch.
     */
    suspend fun confirm(
        taskId: String
    ) = withContext(Dispatchers.IO) {

        val holidayNoticeData = handleResponse(
            findApi().confirmHolidayNotice(
                taskId = taskId
            )
        )
        HolidayNoticeTaskDataEntity.fromNetworkModel(holidayNoticeData)
    }

    suspend fun finishTask(
        taskId: String
    ) = withContext(Dispatchers.IO) {

        val holidayNoticeData = handleResponse(
            findApi().finishHolidayNoticeTask(
                taskId = taskId
            )
        )
        // Unlike the other three calls, finishing maps the reply to TaskSuccessDataEntity rather
        // than HolidayNoticeTaskDataEntity.
        TaskSuccessDataEntity.fromNetworkModel(holidayNoticeData)
    }

    /**
     * withContext suspends the caller instead of blocking its thread while the request runs.
     */
    suspend fun startTask(
        taskId: String
    ) = withContext(Dispatchers.IO) {

        val holidayNoticeData = handleResponse(
            findApi().startHolidayNoticeTask(
                taskId = taskId
            )
        )
        HolidayNoticeTaskDataEntity.fromNetworkModel(holidayNoticeData)
    }
}
