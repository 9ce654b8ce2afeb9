/*
 * Converts a network rescheduling task into a domain entity and exposes status flags derived from
 * it. fromNetwork unwraps the required network fields with !!, maps the status enum one to one and
 * builds employees inline. It hands progress, holidays and documents to their own mappers. The
 * derived flags are property initializers, so they are computed once when the entity is
 * constructed.
 */
package app.holiday.reschedule

import holiday.EmployeeEntity
import holiday.HolidayEntity
import holiday.HolidayTaskProgressEntity
import holiday.DocumentEntity

import java.util.Date

import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.rescheduling_task.HolidayReschedulingTaskDataNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity

data class HolidayReschedulingTaskDataEntity(
        val id: String, // Task Id
        val status: HolidayTaskStatusEntity,

        val hrSpecialist: EmployeeEntity?,
        val coordinator: EmployeeEntity,
        val progress: List<HolidayTaskProgressEntity>,

        val taskNumber: String,
        val deadline: Date,

        val holidays: List<HolidayEntity>,
        val documents: List<DocumentEntity>,

        val completionDate: Date?
) {
    /**
     * Stored flags rather than getters; since status and holidays are vals, these values match
     * them for the entity's whole life.
     */
    val isStarted = status == HolidayTaskStatusEntity.STARTED
    val isNotStarted = status == HolidayTaskStatusEntity.NOT_STARTED
    val isOpen = status.isFinished()
    /**
     * True when every holiday is PREPARED or CANCELED; an empty holiday list also gives true,
     * because all returns true when there are no elements.
     */
    val noActiveHolidays = holidays.all { holiday ->
        holiday.status in listOf(
            HolidayStatusEntity.PREPARED,
            HolidayStatusEntity.CANCELED
        )
    }

    companion object {
        /**
         * Throws NullPointerException at the first required field that is null, including each
         * employee's id and name; only hrSpecialist, completionDate and the employees' position
         * and imageUrl may be null.
         */
        fun fromNetwork(model: HolidayReschedulingTaskDataNetworkModel) =
            with(model) {
                HolidayReschedulingTaskDataEntity(
                    id = id!!,
                    status = status!!.let { status ->
                        when (status) {
                            // This when has no else branch, so as an expression it compiles only
                            // while these five cases cover every network status value.
                            HolidayTaskStatusNetworkModel.NOT_STARTED -> HolidayTaskStatusEntity.NOT_STARTED
                            HolidayTaskStatusNetworkModel.STARTED -> HolidayTaskStatusEntity.STARTED
                            HolidayTaskStatusNetworkModel.COMPLETED -> HolidayTaskStatusEntity.COMPLETED
                            HolidayTaskStatusNetworkModel.CANCELLED -> HolidayTaskStatusEntity.CANCELLED
                            HolidayTaskStatusNetworkModel.OVERDUE -> HolidayTaskStatusEntity.OVERDUE
                        }
                    },

                    hrSpecialist = hrSpecialist?.let { employee ->
                        with(employee) {
                            // Inside this inner with, id and name resolve to the employee rather
                            // than the task model, because the innermost receiver wins.
                            EmployeeEntity(
                                id = id!!,
                                name = name!!,
                                position = position,
                                imageUrl = imageUrl
                            )
                        }
                    },

                    coordinator = coordinator!!.let { employee ->
                        with(employee) {
                            EmployeeEntity(
                                id = id!!,
                                name = name!!,
                                position = position,
                                imageUrl = imageUrl
                            )
                        }
                    },

                    progress = progress!!.map {
                        // Stages are mapped one at a time, and the network order is kept.
                        HolidayTaskProgressEntity.HolidayTaskProgressMapper.mapStage(it)
                    },

                    taskNumber = taskNumber!!,
                    deadline = deadline!!,

                    holidays = holidays!!.let { holidays ->
                        HolidayEntity.HolidayMapper.mapHolidays(holidays)
                    },

                    documents = documents!!.let { documents ->
                        DocumentEntity.DocumentMapper.mapDocuments(documents)
                    },

                    completionDate = completionDate,
                )
            }
    }
}
