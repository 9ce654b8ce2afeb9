package ru.zalvitia.smartstaff.data.api.smartstaffapi

import retrofit2.http.PATCH
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.holiday.common.agreement.HolidayAgreementFinishTaskNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.period_selection.HolidayPeriodSelectionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.agreement.HolidayPlanAgreementTaskNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.confirmation.HolidayModificationNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.form.HolidayFormNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.plan.HolidayPlanTaskNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.task_success.TaskSuccessDataNetworkModel

/**
 * Запросы для взаимодействия с задачами планирования отпуска
 */
interface HolidayPlanningApi {

    /**
     * Просмотр списка отпусков сотрудника
     */
    @GET("v6/holidays/all")
    suspend fun getHolidayDetails(
        @Query("id") userId: String
    ): BaseResponse<List<HolidayNetworkModel>>

    /**
     * Вход в задачу планирования отпуска с выбором периода и отпуска
     */
    @GET("v6/holidays/planning/{taskId}")
    suspend fun getHolidayPlanTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayPlanTaskNetworkModel>

    /**
     * Начало задачи планирования отпуска
     */
    @POST("v6/holidays/planning/{taskId}/startPlanningTask")
    suspend fun startHolidayPlanTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayPlanTaskNetworkModel>

    /**
     * Окончание задачи планирования отпуска
     */
    @POST("v6/holidays/planning/{taskId}/endPlanningTask")
    suspend fun finishHolidayPlanTask(
        @Path("taskId") taskId: String
    ): BaseResponse<TaskSuccessDataNetworkModel>

    /**
     * Вход в форму создания / изменения отпуска (с выбором периода и отпуска)
     */
    @GET("v6/holidays/planning/{taskId}/vacations")
    suspend fun getHolidayPeriodSelectionData(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayPeriodSelectionNetworkModel>

    /**
     * Вход в форму создания / изменения отпуска (с выбором периода и отпуска)
     */
    @GET("v6/holidays/planning/{taskId}/vacations/{holidayId}")
    suspend fun getHolidayPeriodSelectionData(
        @Path("taskId") taskId: String,
        @Path("holidayId") holidayId: String
    ): BaseResponse<HolidayPeriodSelectionNetworkModel>

    /**
     * Добавить новый отпуск в выбранном периоде
     */
    @POST("v6/holidays/planning/{taskId}/vacations")
    suspend fun createHolidayInHolidayPlan(
        @Path("taskId") taskId: String,
        @Body model: HolidayModificationNetworkModel
    ): BaseResponse<JsonObject>

    /**
     * Изменить параметры отпуска в выбранном периоде
     */
    @PATCH("v6/holidays/planning/{taskId}/vacations/{holidayId}")
    suspend fun updateHolidayInHolidayPlan(
        @Path("taskId") taskId: String,
        @Path("holidayId") holidayId: String,
        @Body model: HolidayModificationNetworkModel
    ): BaseResponse<JsonObject>

    /**
     * Удалить отпуск в выбранном периоде
     */
    @DELETE("v6/holidays/planning/{taskId}/vacations/{holidayId}")
    suspend fun deleteHolidayInHolidayPlan(
        @Path("taskId") taskId: String,
        @Path("holidayId") holidayId: String
    ): BaseResponse<Unit>

    /**
     * Вход в форму заявления на отпуск
     */
    @GET("v6/holidays/planning/vacations/{holidayId}/form")
    suspend fun getHolidayForm(
        @Path("holidayId") holidayId: String
    ): BaseResponse<HolidayFormNetworkModel>

    /**
     * Вход в задачу согласования графика отпусков
     */
    @GET("v6/holidays/planning/{taskId}")
    suspend fun getHolidayPlanAgreementTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayPlanAgreementTaskNetworkModel>

    /**
     * Начало задачи согласования графика отпусков
     */
    @POST("v6/holidays/planning/{taskId}/startPlanningTask")
    suspend fun startHolidayPlanAgreementTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayPlanAgreementTaskNetworkModel>

    /**
     * Окончание задачи согласования графика отпусков
     */
    @POST("v6/holidays/planning/{taskId}/endPlanningTask")
    suspend fun finishHolidayPlanAgreementTask(
        @Path("taskId") taskId: String,
        @Body body: HolidayAgreementFinishTaskNetworkModel
    ): BaseResponse<TaskSuccessDataNetworkModel>
}
