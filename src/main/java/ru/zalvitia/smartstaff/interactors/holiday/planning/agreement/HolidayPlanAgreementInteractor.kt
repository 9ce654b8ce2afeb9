/*
 * Drives the holiday-plan agreement task for one taskId through a single repository: start or
 * fetch it, change holiday statuses one by one or in bulk, then finish it. Suspend calls switch to
 * Dispatchers.IO before reaching the repository. The bulk actions and finishTask read the task
 * from the first value of the repository's task flow and wait at most 1000 ms, so that flow must
 * emit in time or these calls fail.
 */
package ru.zalvitia.smartstaff.interactors.holiday.planning.agreement

import holiday.EmployeeEntity
import holiday.HolidayCommentEntity

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import tasks.HolidayPlanAgreementTask

import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.holiday.planning.HolidayPlanAgreementRepository

class HolidayPlanAgreementInteractor(
        internal val taskId: String
) {
    /**
     * One repository per interactor, shared by every method here, so all calls see the same task
     * state.
     */
    internal val repository = HolidayPlanAgreementRepository()

    suspend fun startTask(): HolidayPlanAgreementTask =
            withContext(Dispatchers.IO) {
                repository.startHolidayPlanAgreementTask(taskId)
            }

    suspend fun getTask(): HolidayPlanAgreementTask =
            withContext(Dispatchers.IO) {
                repository.getHolidayPlanAgreementTask(taskId)
            }

    fun changeHolidayStatus(holidayId: String, status: HolidayStatusEntity, comment: String?) {
        // A comment is attached on behalf of the cached user only when text is given
        val userComment = comment?.let {
            // A non-null comment requires a cached user; without one, the !! throws
            // NullPointerException before any status change is sent.
            val user = ProfileRepository.getCachedUser()!!
            HolidayCommentEntity(
                    id = UUID.randomUUID().toString(),
                    author = EmployeeEntity(
                            id = user.id,
                            name = user.fullName,
                            position = user.position,
                            imageUrl = user.imageUrl
                    ),
                    text = it
            )
        }
        // With a null comment, userComment is null and only the status is changed.
        repository.changeHoliday(taskId, holidayId, status, userComment)
    }

    suspend fun approveAll() {
        withContext(Dispatchers.IO) {
            // If the flow emits nothing within 1000 ms, withTimeout throws
            // TimeoutCancellationException and no holiday is changed.
            val task = withTimeout(1000) { repository.getHolidayPlanAgreementTaskFlow(taskId).first() }

            task.holidays.forEach {
                if (it.isCancelable) {
                    changeHolidayStatus(it.id, HolidayStatusEntity.APPROVED, null)
                }
            }
        }
    }

    suspend fun declineAll() {
        withContext(Dispatchers.IO) {
            val task = withTimeout(1000) { repository.getHolidayPlanAgreementTaskFlow(taskId).first() }
            task.holidays.forEach {
                if (it.isDeclinable) {
                    changeHolidayStatus(it.id, HolidayStatusEntity.DECLINED, null)
                }
            }
        }
    }

    suspend fun finishTask(): TaskSuccessDataEntity =
            withContext(Dispatchers.IO) {
                // Finishing uses this snapshot from the flow, not a new getTask request.
                val task = withTimeout(1000) { repository.getHolidayPlanAgreementTaskFlow(taskId).first() }
                repository.finishHolidayPlanAgreementTask(task)
            }

}
