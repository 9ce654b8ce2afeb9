/*
 * Wraps the holiday-rescheduling task endpoints as suspend calls that switch to the IO dispatcher,
 * pass each raw API response through handleResponse and map the result into a domain entity.
 */
package ru.zalvitia.smartstaff.repositories.holiday.rescheduling

import app.holiday.reschedule.HolidayReschedulingTaskDataEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity

object HolidayReschedulingTaskRepository {

    /**
     * Loads the task by id and converts the handled response with fromNetwork.
     */
    suspend fun getTask(taskId: String): HolidayReschedulingTaskDataEntity = withContext(Dispatchers.IO){
        return@withContext HolidayReschedulingTaskDataEntity.fromNetwork(handleResponse(findApi().getHolidayReschedulingTask(taskId)))
    }

    /**
     * Needs both the task id and the holiday id, and returns the task entity built from the
     * response.
     */
    suspend fun cancelHolidayRescheduling(taskId: String, holidayId: String): HolidayReschedulingTaskDataEntity = withContext(Dispatchers.IO){
        return@withContext HolidayReschedulingTaskDataEntity.fromNetwork(handleResponse(findApi().cancelHolidayRescheduling(taskId = taskId, holidayId = holidayId)))
    }

    suspend fun startTask(taskId: String): HolidayReschedulingTaskDataEntity = withContext(Dispatchers.IO){
        return@withContext HolidayReschedulingTaskDataEntity.fromNetwork(handleResponse(findApi().startHolidayReschedulingTask(taskId = taskId)))
    }

    /**
     * Unlike the other calls, finishing maps the response into a TaskSuccessDataEntity rather than
     * a task entity.
     */
    suspend fun finishTask(taskId: String): TaskSuccessDataEntity = withContext(Dispatchers.IO){
        return@withContext TaskSuccessDataEntity.fromNetworkModel(handleResponse(findApi().finishHolidayReschedulingTask(taskId = taskId)))
    }
}
