package ru.zalvitia.smartstaff.data.api.smartstaffapi

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.holiday.other.notice.HolidayNoticeTaskDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.task_success.TaskSuccessDataNetworkModel

/**
 * Задачи уведомления о дате начала отпуска
 */
interface HolidayNoticeApi {

    /**
     * Вход в задачу уведомления о начале отпуска
     */
    @GET("v6/holidays/notice/{taskId}")
    suspend fun getHolidayNoticeTaskData(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayNoticeTaskDataNetworkModel>

    /**
     * Подтверждение даты начала отпуска в задаче уведомления о начале отпуска
     */
    @POST("v6/holidays/notice/{taskId}/confirm")
    suspend fun confirmHolidayNotice(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayNoticeTaskDataNetworkModel>

    /**
     * Начало задачи уведомления о начале отпуска
     */
    @POST("v6/holidays/notice/{taskId}/startTask")
    suspend fun startHolidayNoticeTask(
        @Path("taskId") taskId: String
    ): BaseResponse<HolidayNoticeTaskDataNetworkModel>

    /**
     * Завершение задачи уведомления о начале отпуска
     */
    @POST("v6/holidays/notice/{taskId}/endTask")
    suspend fun finishHolidayNoticeTask(
        @Path("taskId") taskId: String
    ): BaseResponse<TaskSuccessDataNetworkModel>
}
