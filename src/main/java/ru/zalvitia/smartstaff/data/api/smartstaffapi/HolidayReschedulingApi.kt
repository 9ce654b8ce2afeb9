package ru.zalvitia.smartstaff.data.api.smartstaffapi

import retrofit2.http.PATCH
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.holiday.common.agreement.HolidayAgreementFinishTaskNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.period_selection.HolidayPeriodSelectionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.agreement.HolidayReschedulingAgreementTaskDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.confirmation.HolidayReschedulingConfirmationDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection.HolidayReschedulingCreationNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection.HolidayReschedulingModificationNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection.HolidayReschedulingPeriodSelectionNextDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.rescheduling_task.HolidayReschedulingTaskDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.task_success.TaskSuccessDataNetworkModel

/**
 * Запросы для взаимодействия с задачами переноса отпуска
 */
interface HolidayReschedulingApi {

    /**
     * Вход в задачу согласования переноса отпуска
     */
    @GET("v6/holidays/rescheduling/employee/{taskId}")
    suspend fun getHolidayReschedulingTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayReschedulingTaskDataNetworkModel>

    /**
     * Начало задачи согласования переноса отпуска
     */
    @POST("v6/holidays/rescheduling/employee/{taskId}/startTask")
    suspend fun startHolidayReschedulingTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayReschedulingTaskDataNetworkModel>

    /**
     * Окончание задачи согласования переноса отпуска
     */
    @POST("v6/holidays/rescheduling/employee/{taskId}/endTask")
    suspend fun finishHolidayReschedulingTask(
        @Path("taskId") taskId: String
    ): BaseResponse<TaskSuccessDataNetworkModel>

    /**
     * Отмена переноса отпуска
     */
    @POST("v6/holidays/rescheduling/employee/{taskId}/cancel/{holidayId}")
    suspend fun cancelHolidayRescheduling(
        @Path("taskId") taskId: String,
        @Path("holidayId") holidayId: String
    ): BaseResponse<HolidayReschedulingTaskDataNetworkModel>

    /**
     * Создание переноса отпуска в выбранном периоде
     */
    @POST("v6/holidays/rescheduling")
    suspend fun createHolidayRescheduling(
        @Body holiday: HolidayReschedulingCreationNetworkModel
    ): BaseResponse<HolidayReschedulingPeriodSelectionNextDataNetworkModel>

    /**
     * Изменение параметров переноса отпуска в выбранном периоде
     */
    @PATCH("v6/holidays/rescheduling/{holidayId}")
    suspend fun modifyHolidayRescheduling(
        @Path("holidayId") holidayId: String,
        @Body holiday: HolidayReschedulingModificationNetworkModel
    ): BaseResponse<HolidayReschedulingPeriodSelectionNextDataNetworkModel>

    /**
     * Подтверждение переноса отпуска
     */
    @POST("v6/holidays/rescheduling/{holidayId}/form")
    suspend fun confirmHolidayRescheduling(
        @Path("holidayId") holidayId: String,
        @Body closeTaskId: JsonObject
    ): BaseResponse<TaskSuccessDataNetworkModel>

    /**
     * Вход в форму выбора периода на заявление на перенос отпуска с доступными для переноса отпусками
     */
    @GET("v6/holidays/planning/vacations/{holidayId}/reschedule")
    suspend fun getHolidayReschedulingPeriodSelectionData(
        @Path("holidayId") holidayId: String
    ): BaseResponse<HolidayPeriodSelectionNetworkModel>

    /**
     * Вход в форму на подтверждение переноса
     */
    @GET("v6/holidays/rescheduling/{holidayId}/form")
    suspend fun getHolidayReschedulingConfirmationData(
        @Path("holidayId") holidayId: String
    ): BaseResponse<HolidayReschedulingConfirmationDataNetworkModel>

    /**
     * Вход в задачу согласования графика отпусков после переноса отпуска
     */
    @GET("v6/holidays/rescheduling/coordination/{taskId}")
    suspend fun getHolidayReschedulingAgreementTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayReschedulingAgreementTaskDataNetworkModel>

    /**
     * Начало задачи согласования графика отпусков после переноса отпуска
     */

    @POST("v6/holidays/rescheduling/coordination/{taskId}/startTask")
    suspend fun startHolidayReschedulingAgreementTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayReschedulingAgreementTaskDataNetworkModel>

    /**
     * Окончание задачи согласования графика отпусков после переноса отпуска
     */
    @POST("v6/holidays/rescheduling/coordination/{taskId}/endTask")
    suspend fun finishHolidayReschedulingAgreementTask(
        @Path("taskId") taskId: String,
        @Body body: HolidayAgreementFinishTaskNetworkModel
    ): BaseResponse<TaskSuccessDataNetworkModel>

    /**
     * Подписание документа переноса отпуска
     */
    @POST("v6/holidays/rescheduling/sign/{docId}")
    suspend fun signHolidayDocument(
        @Path("docId") docId: String
    )

}
