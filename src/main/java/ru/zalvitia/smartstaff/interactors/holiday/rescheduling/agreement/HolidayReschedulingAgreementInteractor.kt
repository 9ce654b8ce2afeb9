/*
 * Keeps the latest state of one rescheduling agreement task in memory and routes every change
 * through it. getTask or startTask loads the task from the repository and publishes it to
 * taskFlow; changeHoliday edits holidays locally and republishes the result; finishTask sends the
 * current holidays back to the repository. A load call must therefore come before changeHoliday or
 * finishTask, which otherwise throw AppError.BaseResponseError. All of this work runs on
 * Dispatchers.IO.
 */
package ru.zalvitia.smartstaff.interactors.holiday.rescheduling.agreement

import holiday.EmployeeEntity
import holiday.HolidayCommentEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import agreement.AgreementTaskData
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.holiday.rescheduling.HolidayReschedulingAgreementRepository
import java.util.UUID

class HolidayReschedulingAgreementInteractor(private val taskId: String) {
    /**
     * A replay of one with DROP_OLDEST keeps only the newest task and lets emit return without
     * suspending, so the flow works as a cache of the last value.
     */
    private val taskFlow = MutableSharedFlow<AgreementTaskData>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    suspend fun getTask(): AgreementTaskData = withContext(Dispatchers.IO) {
        HolidayReschedulingAgreementRepository.getTaskData(taskId).also { taskFlow.emit(it) }
    }

    suspend fun startTask(): AgreementTaskData = withContext(Dispatchers.IO) {
        HolidayReschedulingAgreementRepository.startTask(taskId).also { taskFlow.emit(it) }
    }

    /**
     * Only the holiday whose id equals holidayId changes. A null comment clears that holiday's
     * comment, and all other holidays are kept as they are.
     */
    suspend fun changeHoliday(holidayId: String, status: HolidayStatusEntity, comment: String?): AgreementTaskData =
        withContext(Dispatchers.IO) {
            val task = taskFlow.requireTask()
            task.copy(
                holidays = task.holidays.map {
                    if (it.id == holidayId) it.copy(
                        status = status, comment = comment?.let {
                            // A non-null comment gets a fresh random id and the cached profile as
                            // its author; getCachedUser()!! throws if no profile is cached.
                            HolidayCommentEntity(
                                id = UUID.randomUUID().toString(),
                                author = ProfileRepository.getCachedUser()!!.let {
                                    EmployeeEntity(
                                        it.id,
                                        name = it.fullName,
                                        position = it.position,
                                        imageUrl = it.imageUrl
                                    )
                                },
                                text = it
                            )
                        })
                    else it
                }
            ).also { taskFlow.emit(it) }
        }

    /**
     * Sends the holidays as they were last edited in memory; the result is not published to
     * taskFlow.
     */
    suspend fun finishTask(): TaskSuccessDataEntity = withContext(Dispatchers.IO) {
        val task = taskFlow.requireTask()
        HolidayReschedulingAgreementRepository.finishTask(taskId, task.holidays)
    }

    // Last loaded task; fails when the task has not been loaded yet.
    private fun MutableSharedFlow<AgreementTaskData>.requireTask() = replayFirstOrNull() ?: throw AppError.BaseResponseError(
        "",
        TextHolder.Text("Задача $taskId еще не загружена")
    )
}
