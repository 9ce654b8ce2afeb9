/*
 * Reads and changes holiday-plan tasks and the holidays inside them through the remote planning
 * API, turning network responses into app entities. Every function follows the same path: it
 * switches to Dispatchers.IO, gets the API from findApi(), unwraps the response with
 * handleResponse(), then maps the body. The object holds no fields, so calls share no state and
 * need no set order. The create, update and delete calls discard the unwrapped body and return
 * nothing.
 */
package ru.zalvitia.smartstaff.repositories.holiday.planning

import app.holiday.HolidayPeriodSelectionEntity
import app.holidays.HolidayModification
import holiday.EmployeeEntity
import holiday.HolidayCommentEntity
import holiday.HolidayTaskProgressEntity
import holiday.planning.HolidayPlanTaskEntity
import form.HolidayFormEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.confirmation.HolidayModificationNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayPlanningApi
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity

object HolidayPlanRepository {
    suspend fun getHolidayPlanTask(taskId: String): HolidayPlanTaskEntity {
        // Dispatchers.IO { } is the coroutines invoke extension, which works like
        // withContext(Dispatchers.IO). The request and the mapping both run off the caller's
        // thread, and the block's last value becomes the return value.
        return Dispatchers.IO {
            findApi().getHolidayPlanTask(taskId).handleResponse().let {
                HolidayPlanTaskEntity.fromNetwork(it)
            }
        }
    }

    /**
     * Starting a task returns the task itself, mapped with the same fromNetwork call as
     * getHolidayPlanTask.
     */
    suspend fun startHolidayPlanTask(taskId: String): HolidayPlanTaskEntity {
        return Dispatchers.IO {
            findApi().startHolidayPlanTask(taskId).handleResponse().let {
                HolidayPlanTaskEntity.fromNetwork(it)
            }
        }
    }


    suspend fun getHolidayPeriodSelectionData(
        taskId: String,
        holidayId: String?
    ): HolidayPeriodSelectionEntity {
        return Dispatchers.IO {
            // A null holidayId picks the overload without a holiday id. The if-else is one
            // expression, so handleResponse() runs on whichever response was chosen.
            val networkModel = if (holidayId == null) {
                findApi().getHolidayPeriodSelectionData(taskId)
            } else {
                findApi().getHolidayPeriodSelectionData(taskId, holidayId)
            }.handleResponse()
            HolidayPeriodSelectionEntity.MAPPER.fromNetworkModel(networkModel)
        }
    }

    // A modification without a holiday id creates a new holiday, otherwise the existing one is updated
    suspend fun createOrUpdateHoliday(
        holidayModification: HolidayModification
    ) {
        Dispatchers.IO {
            if (holidayModification.holidayId == null) {
                // Both branches send the same body built by HolidayModificationNetworkModel.from.
                // The only difference is the endpoint, and the update endpoint also takes the
                // holiday id.
                findApi().createHolidayInHolidayPlan(
                    holidayModification.taskId,
                    HolidayModificationNetworkModel.from(holidayModification)
                ).handleResponse()
            } else {
                findApi().updateHolidayInHolidayPlan(
                    holidayModification.taskId,
                    holidayModification.holidayId,
                    HolidayModificationNetworkModel.from(holidayModification)
                ).handleResponse()
            }
        }
    }

    suspend fun deleteHoliday(
        taskId: String,
        holidayId: String,
    ) {
        Dispatchers.IO {
            // The unwrapped body is ignored, so the caller only learns whether the call finished
            // without throwing.
            findApi().deleteHolidayInHolidayPlan(
                taskId,
                holidayId
            ).handleResponse()
        }
    }

    suspend fun getHolidayForm(
        holidayId: String,
    ): HolidayFormEntity {
        return Dispatchers.IO {
            // with() makes the response body the receiver, so bare names such as id, employee and
            // status read its fields. If id, employee, status, days, startDate, endDate or
            // taskNumber is null, a `!!` throws inside the IO block and the exception reaches the
            // caller. A missing substitute, coordinator, hrSpecialist or comment simply becomes
            // null.
            with(findApi().getHolidayForm(
                holidayId
            ).handleResponse()){
                HolidayFormEntity(
                    id = id!!,
                    employeeEntity = with(employee!!){EmployeeEntity.EmployeeMapper.mapEmployee(this)},
                    substitute = substitute?.let { with(it){EmployeeEntity.EmployeeMapper.mapEmployee(this)} },
                    coordinator = coordinator?.let { with(it){EmployeeEntity.EmployeeMapper.mapEmployee(this)} },
                    hrSpecialist = hrSpecialist?.let { with(it){EmployeeEntity.EmployeeMapper.mapEmployee(this)} },
                    comment = comment?.let { comment -> with(comment){
                        // The comment author is built directly rather than through EmployeeMapper.
                        // It needs a non-null id and name, while position and imageUrl are copied
                        // as they are.
                        HolidayCommentEntity(
                            id = comment.id!!,
                            author = with(comment.author!!){
                                EmployeeEntity(
                                    id = id!!, name = name!!, position = position,
                                    imageUrl = imageUrl
                                )
                            },
                            text = comment.text!!
                        )
                    } },
                    status = when(status!!){
                        // The when has no else branch, so it compiles only because these four
                        // cases cover every network status. Each one maps to the entity status of
                        // the same name.
                        HolidayStatusNetworkModel.PREPARED -> HolidayStatusEntity.PREPARED
                        HolidayStatusNetworkModel.APPROVED -> HolidayStatusEntity.APPROVED
                        HolidayStatusNetworkModel.DECLINED -> HolidayStatusEntity.DECLINED
                        HolidayStatusNetworkModel.CANCELED -> HolidayStatusEntity.CANCELED
                    },
                    progress = progress.map {
                        with(it){
                            // progress is mapped with no null check, so it must be a list. Each
                            // stage goes through mapStage in order, and an empty list yields an
                            // empty list.
                            HolidayTaskProgressEntity.HolidayTaskProgressMapper.mapStage(it)
                        }
                    },
                    days = days!!,
                    startDate = startDate!!,
                    endDate = endDate!!,
                    oldDays = oldDays,
                    oldStartDate = oldStartDate,
                    oldEndDate = oldEndDate,
                    taskNumber = taskNumber!!,
                    canReschedule = canReschedule
                )
            }
        }
    }


    suspend fun finishHolidayPlanTask(taskId: String): TaskSuccessDataEntity {
        return Dispatchers.IO {
            findApi().finishHolidayPlanTask(
                taskId
            ).handleResponse().let {
                // Finishing returns a TaskSuccessDataEntity mapped from the response, not the
                // task.
                TaskSuccessDataEntity.fromNetworkModel(it)
            }
        }
    }
}
