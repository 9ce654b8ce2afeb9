/*
 * Declares the Retrofit endpoints for reading holidays, leave balances, approval requests and
 * schedules, and for creating or updating holiday requests. By extending the planning,
 * rescheduling and notice interfaces, one generated implementation serves all four. Methods
 * returning Single make their call only when subscribed, while suspend methods make it when
 * invoked from a coroutine. Most replies arrive wrapped in BaseResponse; the template download and
 * next-holiday calls are not wrapped.
 */
package ru.zalvitia.smartstaff.data.api.smartstaffapi

import retrofit2.http.PATCH
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.holiday.other.EmployeeNextHolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details.HolidayResponseNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_for_approving.NewHolidayForApprovingNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.RequestHolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.UpdateHolidayBody
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.HolidayScheduleNetworkModel

interface HolidayApi : HolidayPlanningApi, HolidayReschedulingApi, HolidayNoticeApi {

    /**
     * The v6/holidays/rest path is also declared by getHolidaysSuspend and getRestOfHolidays with
     * the same return type, so all three send identical requests.
     */
    @GET("v6/holidays/rest")
    suspend fun getHolidays(): BaseResponse<List<HolidayResponseNetworkModel>>

    @GET("v6/holidays/rest")
    suspend fun getHolidaysSuspend(): BaseResponse<List<HolidayResponseNetworkModel>>

    /**
     * Retrofit leaves null query values out of the URL, so calling with the defaults requests the
     * unfiltered list.
     */
    @GET("v6/holidays/requests")
    fun getHolidaysForApproving(
        @Query("employee.name[like]") filterByName: String? = null,
        @Query("isRequestForMe[eq]") isRequestForMe: Boolean? = null
    ): Single<BaseResponse<List<NewHolidayForApprovingNetworkModel>>>

    @GET("v6/holidays/requests")
    suspend fun getHolidaysForApprovingSuspend(
        @Query("employee.name[like]") filterByName: String? = null,
        @Query("isRequestForMe[eq]") isRequestForMe: Boolean? = null
    ): BaseResponse<List<NewHolidayForApprovingNetworkModel>>

    @GET("v6/holidays/requests/{id}")
    fun getDetailHolidaysForApproving(
        @Path("id") id: String
    ): Single<BaseResponse<RequestHolidayNetworkModel.Response>>


    /**
     * With a Response return type, error statuses do not throw, so callers must check isSuccessful
     * and close the body after reading the stream.
     */
    @GET("v6/holidays/docs/obligation")
    suspend fun downloadHolidayTemplate(): Response<ResponseBody>


    @GET("v6/holidays/all")
    suspend fun getAllHolidays(): BaseResponse<List<HolidayNetworkModel>>

    @GET("v6/holidays/all")
    suspend fun getAllHolidaysSuspend(): BaseResponse<List<HolidayNetworkModel>>

    /**
     * This uses the same path as the detail GET above and returns the request in the same Response
     * model.
     */
    @PATCH("v6/holidays/requests/{id}")
    fun setHolidayStatus(
        @Path("id") id: String,
        @Body body: UpdateHolidayBody
    ): Single<BaseResponse<RequestHolidayNetworkModel.Response>>

    /**
     * dateStart is sent exactly as given, because no date formatting happens here.
     */
    @GET("v6/holidays/planned/{id}")
    fun getPlannedDetailHolidays(
        @Path("id") id: String,
        @Query("dateStart") dateStart: String
    ): Single<BaseResponse<RequestHolidayNetworkModel.Response>>

    @POST("v6/holidays/requests")
    suspend fun requestHoliday(
        @Body body: RequestHolidayNetworkModel.Request
    ): BaseResponse<RequestHolidayNetworkModel.Response>

    /**
     * This path has no v6/ prefix, and the reply is a bare list, so BaseResponse handling does not
     * apply to it.
     */
    @POST("getEmployeeNextHoliday")
    fun getEmployeeNextHoliday(
        @Body body: EmployeeNextHolidayNetworkModel.Request
    ): Single<List<EmployeeNextHolidayNetworkModel.Response>>

    @POST("getEmployeeNextHoliday")
    suspend fun getEmployeeNextHolidaySuspend(
        @Body body: EmployeeNextHolidayNetworkModel.Request
    ): List<EmployeeNextHolidayNetworkModel.Response>

    /**
     * Получение данных о графике отпусков сотрудника
     */
    @GET("v6/holidays/schedule")
    suspend fun getHolidaySchedule(
        @Query("dateStart") dateStart: String,
        @Query("dateEnd") dateEnd: String
    ): BaseResponse<HolidayScheduleNetworkModel>

    /**
     * Same request as getHolidaySchedule, as a Single for the time sheet.
     */
    @GET("v6/holidays/schedule")
    fun getHolidayTimeSheet(
        @Query("dateStart") dateStart: String,
        @Query("dateEnd") dateEnd: String
    ): Single<BaseResponse<ru.zalvitia.smartstaff.data.api.model.holiday_schedule.HolidayScheduleNetworkModel>>

    /**
     * This sends the same request as getHolidays.
     */
    @GET("v6/holidays/rest")
    suspend fun getRestOfHolidays(): BaseResponse<List<HolidayResponseNetworkModel>>

}
