package holiday.planning

import holiday.EmployeeEntity
import holiday.HolidayEntity
import holiday.HolidayTaskProgressEntity
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.plan.HolidayPlanTaskNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import java.util.Date
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Задача на планирование отпусков.
 *
 * @property id идентификатор задачи
 * @property status текущий статус задачи
 * @property holidaysRest возможность запланировать отпуск (количество дней)
 * @property mainHolidaysCount количество дней основного отпуска
 * @property extraHolidaysCount количество дней доп. отпуска (укр. отпуск)
 * @property progress список этапов заявления на отпуск
 * @property coordinator координатор заявления на отпуск, над которым идёт согласование
 * @property taskNumber номер задачи
 * @property deadline срок решения задачи
 * @property holidays отпуска в задаче на планирование
 */
data class HolidayPlanTaskEntity(
    val id: String,
    val status: HolidayTaskStatusEntity,
    val holidaysRest: Int,
    val mainHolidaysCount: Int,
    val extraHolidaysCount: Int,
    val progress: List<HolidayTaskProgressEntity>,
    val coordinator: EmployeeEntity,
    val taskNumber: String,
    val deadline: Date,
    val holidays: List<HolidayEntity>,
) {

    /**
     * Общее кол-во дней отпусков
     */
    val totalHolidaysCount = mainHolidaysCount + extraHolidaysCount

    /**
     * Начата ли работа по запланированным отпускам.
     */
    val started = status == HolidayTaskStatusEntity.STARTED

    /**
     * Активна ли задача?
     */
    val active = !status.isFinished()

    /**
     * Содержит ли задача отпуск длительностью не менее двух недель.
     */
    val hasLongHolidays = holidays.any { it.days > 13 }

    /**
     * Нет доступных рабочих дней для переноса отпусков.
     */
    val noHolidaysLeft = holidaysRest == 0

    /**
     * Процент выполнения задачи.
     */
    val progressPercent = (holidaysRest * 100f / max(totalHolidaysCount, 1)).roundToInt()

    /**
     * Согласованы все отпуска.
     */
    val allApproved = holidays.all { it.status == HolidayStatusEntity.APPROVED }

    /**
     * Есть неподтвержденные заявки/нет подтверждённых заявок.
     */
    val hasUnconfirmed = holidays.any { !it.isRescheduled }

    companion object Mapper {

        /**
         * Every required field is unwrapped with !!, so a null one throws NullPointerException.
         * The counts feed the derived properties: holidaysRest 7 with 20 main and 8 extra days
         * gives totalHolidaysCount 28 and progressPercent 25. max(..., 1) keeps a zero total from
         * dividing by zero.
         */
        fun fromNetwork(task: HolidayPlanTaskNetworkModel) = HolidayPlanTaskEntity(
            id = task.id!!,
            status = when (task.status!!) {
                // This when is used as an expression and has no else branch, so every network
                // status needs a mapping here before this compiles.
                HolidayTaskStatusNetworkModel.NOT_STARTED -> HolidayTaskStatusEntity.NOT_STARTED
                HolidayTaskStatusNetworkModel.STARTED -> HolidayTaskStatusEntity.STARTED
                HolidayTaskStatusNetworkModel.COMPLETED -> HolidayTaskStatusEntity.COMPLETED
                HolidayTaskStatusNetworkModel.CANCELLED -> HolidayTaskStatusEntity.CANCELLED
                HolidayTaskStatusNetworkModel.OVERDUE -> HolidayTaskStatusEntity.OVERDUE
            },
            holidaysRest = task.holidaysRest!!,
            mainHolidaysCount = task.mainHolidaysCount!!,
            extraHolidaysCount = task.extraHolidaysCount!!,
            progress = task.progress!!.map(HolidayTaskProgressEntity.HolidayTaskProgressMapper::mapStage),
            coordinator = task.coordinator!!.let {
                // Only id and name are required for the coordinator; a null position or imageUrl
                // is passed through as is.
                EmployeeEntity(
                    id = it.id!!,
                    name = it.name!!,
                    position = it.position,
                    imageUrl = it.imageUrl,
                )
            },
            taskNumber = task.taskNumber!!,
            deadline = task.deadline!!,
            holidays = HolidayEntity.HolidayMapper.mapHolidays(task.holidays!!),
        )
    }
}
