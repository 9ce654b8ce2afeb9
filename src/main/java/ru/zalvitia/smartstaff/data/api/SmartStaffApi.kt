/*
 * Declares the Retrofit HTTP contract the app uses to reach its backend: the user profile, the
 * employee directory and favorites, products and their workflow calculators, news with comments
 * and likes, notifications, push settings, salary, timesheets and document signing. Retrofit
 * builds the implementation at runtime, and each method becomes one request. Methods marked
 * suspend are called from coroutines, and the others return RxJava Single or Completable streams
 * that send the request when subscribed. Versioned endpoints wrap their payload in BaseResponse,
 * while several unversioned POST endpoints return bare models. Retrofit leaves out any query
 * argument passed as null, so optional filters only apply when set.
 */
package ru.zalvitia.smartstaff.data.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.model.FeatureNetworkModel
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.api.model.CompanyNetworkModel
import ru.zalvitia.smartstaff.data.api.model.DiscountNetworkModel
import ru.zalvitia.smartstaff.data.api.model.DivisionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.EmployeeFilterResponseNetworkModel
import ru.zalvitia.smartstaff.data.api.model.FirebaseTokenNetworkModel
import ru.zalvitia.smartstaff.data.api.model.PhotoEmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.ProductNetworkModel
import ru.zalvitia.smartstaff.data.api.model.SalaryDateNetworkModel
import ru.zalvitia.smartstaff.data.api.model.ShortResponseModel
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.data.api.model.SubscribeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.SubscriptionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.TimeSheetEventTypeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.UnSubscribeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.chatbots.ChatBotNetworkModel
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.employee.FavoriteStaffRequest
import ru.zalvitia.smartstaff.data.api.model.my_tasks.TaskNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.document_signing.DocumentSigningTaskNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.task_success.TaskSuccessDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news.NewsArticleNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentLikeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsViewsNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.SendCommentRequestModel
import ru.zalvitia.smartstaff.data.api.model.payroll.PayrollNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.ProductDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.profile.buttons.PersonButtonNetworkModel
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationCategoriesNetworkModel
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsNetworkModel
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsSubsNetworkModel
import ru.zalvitia.smartstaff.data.api.model.push_notifications.post.PushNotificationPostModel
import ru.zalvitia.smartstaff.data.api.model.services.RequestNetworkModel
import ru.zalvitia.smartstaff.data.api.model.services.ServiceNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetNewEventNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheetgantt.TimeSheetGanttNetworkModel
import ru.zalvitia.smartstaff.data.api.model.user.UserNetworkModel
import ru.zalvitia.smartstaff.data.api.model.user.UserPatchNetworkModel
import ru.zalvitia.smartstaff.data.api.model.welcome.ServerAnimationsConfigNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorMainCardNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorMainNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorWorkflowNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.OrganizationWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayApi
import ru.zalvitia.smartstaff.repositories.notifications.model.NotificationFilterNetworkModel
import ru.zalvitia.smartstaff.repositories.notifications.model.NotificationsCountNetworkModel
import ru.zalvitia.smartstaff.repositories.notifications.model.NotificationsNetworkModel

/**
 * Besides the methods below, the interface exposes every method of HolidayApi, so one Retrofit
 * instance serves both sets of endpoints.
 */
interface SmartStaffApi: HolidayApi {
    /**
     * Returning Response<Unit> means an HTTP error status does not throw here, so the caller has
     * to check the status code itself.
     */
    @POST("logout")
    suspend fun logout(): Response<Unit>

    /**
     * A suspend method that returns the body directly throws Retrofit's HttpException on a non-2xx
     * status instead of returning a value.
     */
    @GET("v5/users/me")
    suspend fun getUser(): BaseResponse<UserNetworkModel>

    /**
     * Изменяет данные пользователя по переданным параметрам.
     * Параметры тела запроса определяются моделью [UserPatchNetworkModel]
     * Переданные поля перезаписывают поля в модели пользователя,
     * Можно передавать несколько полей одновременно.
     * @param body параметры запроса.
     * @return возвращает профиль пользователя
     */
    @PATCH("v5/users/me")
    suspend fun patchUser(@Body body: UserPatchNetworkModel): BaseResponse<UserNetworkModel>

    /**
     * Получает список сотрудников.
     * @param limit Опционально ограничивает количество сотрудников, которые возвращает этот метод.
     * @param afterId Опционально. Возвращает записи после данного id, для постраничной навигации.
     * @param sortBy Опционально. Сортирует ответ. Имя поля с опциональным минусом сначала для desc.
     * @param filterByName Опционально. Фильтрует по схожести имени.
     * @return возвращает список сотрудников
     */
    @GET("v6/employees")
    fun getEmployees(
        @Query("limit") limit: Int = Int.MAX_VALUE,
        @Query("after_id") afterId: String? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("name[like]") filterByName: String? = null,
        @Query("product.id[eq]") productId: String? = null,
        @Query("company.id[eq]") companyId: String? = null,
        @Query("division.id[eq]") divisionId: String? = null,
        @Query("cellPhone[like]") cellPhone: String? = null,
        @Query("id[neq]") idNotEquals: String? = null,
        @Query("chatId[neq]") chatIdNotEquals: String? = null,
        @Query("chatId[eq]") chatIdEquals: String? = null
    ): Single<BaseResponse<List<StaffNetworkModel>>>

    /**
     * Coroutine twin of getEmployees with a different filter set: it has no id[neq] filter, but it
     * adds chatId[in] and email[like]. The chatId[in] value is marked encoded, so Retrofit inserts
     * it unchanged and the caller must escape any characters that need it in a URL.
     */
    @GET("v6/employees")
    suspend fun getEmployeesSuspend(
        @Query("limit") limit: Int = Int.MAX_VALUE,
        @Query("after_id") afterId: String? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("name[like]") filterByName: String? = null,
        @Query("product.id[eq]") productId: String? = null,
        @Query("company.id[eq]") companyId: String? = null,
        @Query("division.id[eq]") divisionId: String? = null,
        @Query("cellPhone[like]") cellPhone: String? = null,
        @Query("chatId[neq]") chatIdNotEquals: String? = null,
        @Query("chatId[eq]") chatIdEquals: String? = null,
        @Query("chatId[in]", encoded = true) chatIds: String? = null,
        @Query("email[like]") email: String? = null
    ): BaseResponse<List<StaffNetworkModel>>

    /**
     * The ids go into id[in] without escaping, as the caller built them. If userIds is null the
     * request carries no query at all, so no id filter reaches the server.
     */
    @GET("v6/employees")
    suspend fun getBlockedEmployeesByIdFromDatabase(
        @Query("id[in]", encoded = true) userIds: String? = null
    ): BaseResponse<List<StaffNetworkModel>>

    /**
     * Получает список фильтров для поиска сотрудников.
     * @return возвращает список фильтров для поиска сотрудников.
     */
    @GET("v6/employeesFilters")
    fun getEmployeesFilters(): Single<BaseResponse<EmployeeFilterResponseNetworkModel>>

    /**
     * Unlike most list calls, sort_by is required and has no default, so every caller picks an
     * order.
     */
    @GET("v6/companies")
    fun getCompanies(
        @Query("sort_by") sortBy: String
    ): Single<BaseResponse<List<CompanyNetworkModel>>>

    @GET("v6/divisions")
    fun getDivisions(
        @Query("sort_by") sortBy: String
    ): Single<BaseResponse<List<DivisionNetworkModel>>>

    /**
     * Unversioned POST endpoint, so the response is the bare Response model with no BaseResponse
     * wrapper.
     */
    @POST("getPhotoEmployee")
    fun getPhotoEmployee(
        @Body body: PhotoEmployeeNetworkModel.Request
    ): Single<PhotoEmployeeNetworkModel.Response>

    /**
     * Sends the device's Firebase token in the request body and returns the bare Response model,
     * not a BaseResponse.
     */
    @POST("v4/setToken")
    fun setToken(
        @Body tokenBody: FirebaseTokenNetworkModel.Request
    ): Single<FirebaseTokenNetworkModel.Response>

    /**
     * Returns the button list shown in the user's own profile. getEmployeeButtonsSuspend returns
     * the same model for another employee.
     */
    @GET("v5/profile/buttons")
    suspend fun getProfileButtons(): BaseResponse<List<PersonButtonNetworkModel>>

    @GET("v4/Files/{id}")
    @Streaming
    suspend fun getFile(
        @Path("id") id: String
    ): ResponseBody

    @GET
    @Streaming
    suspend fun downloadFile(
        @Url fileUrl: String
    ): ResponseBody

    /**
     * Unversioned subscribe endpoint. It returns ShortResponseModel rather than BaseResponse, and
     * so does unSubscribe below.
     */
    @POST("subscribe")
    suspend fun subscribe(
        @Body body: SubscribeNetworkModel
    ): ShortResponseModel

    @POST("unSubscribe")
    suspend fun unSubscribe(
        @Body body: UnSubscribeNetworkModel
    ): ShortResponseModel

    /**
     * The header sets the JSON content type on the request explicitly. The converter turns the
     * whole list of analytics objects into one JSON array body.
     */
    @POST("v6/analitycs")
    @Headers("Content-type: application/json")
    suspend fun sendAnalytics(
        @Body body: List<AnalyticsObject>
    ): BaseResponse<Unit>

    @GET("v6/pushCategories")
    suspend fun getCategories(): BaseResponse<List<PushNotificationCategoriesNetworkModel>>

    /**
     * The category is given per call. The two subscriber methods below hard-code it in the path
     * string instead.
     */
    @GET("v6/pushSettings")
    suspend fun getPushSettings(
        @Query("category") category: String
    ): BaseResponse<PushNotificationSettingsNetworkModel>

    /**
     * The category query is fixed in the path string, so this method always asks for the
     * subscriber settings and returns the subscriber-specific model.
     */
    @GET("v6/pushSettings?category=subscribers")
    suspend fun getSubscriptionsPushSettings(): BaseResponse<PushNotificationSettingsSubsNetworkModel>

    /**
     * Retrofit appends limit and after_id after the fixed category. Paging works by cursor: pass
     * the last received id as afterId to get the next page, by default 10 items at a time. A null
     * afterId is left out and starts from the beginning.
     */
    @GET("v6/pushSettings?category=subscribers")
    suspend fun getSubscriptionsPushSettingsPaging(
        @Query("limit") limit: Int = 10,
        @Query("after_id") afterId: String? = null
    ): BaseResponse<PushNotificationSettingsSubsNetworkModel>

    /**
     * With no declared return type, any response body is discarded. A non-2xx status still throws.
     */
    @POST("v6/pushSettingsChange")
    suspend fun postPushSettings(@Body postModel: PushNotificationPostModel)

    /**
     * Even though this is a read, it goes out as a POST with a request body, and the result is a
     * bare list without the BaseResponse wrapper.
     */
    @POST("getAllSubscribes")
    suspend fun getAllSubscribes(
        @Body body: SubscriptionNetworkModel.Request
    ): List<SubscriptionNetworkModel.Response>

    /**
     * POST without a body. The Single emits the bare discount list, or an error on a failed
     * request.
     */
    @POST("getPartnerDiscounts")
    fun getPartnerDiscounts(): Single<List<DiscountNetworkModel>>

    /**
     * A null isMyProduct drops that filter. The sortBy default is an empty string, which, unlike
     * null, is still sent as an empty sort_by parameter.
     */
    @GET("v6/products")
    suspend fun getProducts(
        @Query("isMyProduct[eq]") isMyProduct: Boolean? = null,
        @Query("sort_by") sortBy: String = ""
    ): BaseResponse<List<ProductNetworkModel>>

    /**
     * Same path, query names and defaults as getProducts. The name does not set isMyProduct by
     * itself, so the filter only applies when the caller passes a value.
     */
    @GET("v6/products")
    suspend fun getMyProducts(
        @Query("isMyProduct[eq]") isMyProduct: Boolean? = null,
        @Query("sort_by") sortBy: String = ""
    ): BaseResponse<List<ProductNetworkModel>>

    /**
     * The date query is always sent, and by default it is empty. Its format is whatever the caller
     * passes on.
     */
    @GET("v6/products/{id}")
    suspend fun getProductDetail(
        @Path("id") id: String,
        @Query("date") date: String = ""
    ): BaseResponse<ProductDetailNetworkModel>

    @GET("v6/products/summary")
    suspend fun getMyProductsSummary(): BaseResponse<WorkflowFormNetworkModel>

    /**
     * Generic workflow fetch. The whole target comes from the url argument, so one method serves
     * any workflow form endpoint.
     */
    @GET
    suspend fun workflowGet(
        @Url url: String
    ): BaseResponse<WorkflowFormNetworkModel>

    /**
     * The body is a raw RequestBody, so the caller serializes the form data and picks its media
     * type. The converter is not involved on the way out.
     */
    @POST
    suspend fun workflowPost(
        @Url url: String,
        @Body body: RequestBody
    ): BaseResponse<WorkflowFormNetworkModel>

    /**
     * Loads an organization catalog for a workflow field from a URL given at runtime.
     */
    @GET
    suspend fun workflowOrganizationCatalog(
        @Url url: String
    ): BaseResponse<List<OrganizationWorkflowValueObject>>

    @GET
    suspend fun workflowEmployeesCatalog(
        @Url url: String
    ): BaseResponse<List<EmployeeWorkflowValueObject>>

    /**
     * Same request as workflowEmployeesCatalog: the catalog URL comes from the calculator form.
     */
    @GET
    suspend fun getCalculatorEmployees(
        @Url url: String
    ): BaseResponse<List<EmployeeWorkflowValueObject>>

    /**
     * Posts a calculator card to a runtime URL and returns the saved card model.
     * patchCalculatorCard returns the same model, but its path is built from ids.
     */
    @POST
    suspend fun workflowSubmitCard(
        @Url url: String,
        @Body body: RequestBody
    ): BaseResponse<CalculatorMainCardNetworkModel>

    /**
     * Deletes a card at a runtime URL. The response carries no payload, only the BaseResponse
     * envelope.
     */
    @DELETE
    suspend fun workflowDeleteCard(
        @Url url: String
    ): BaseResponse<Unit>

    /**
     * Returns the current calculator of a product. The actions and details methods below take a
     * date as a path segment in place of a calculator id.
     */
    @GET("v6/products/{productId}/calculators/current")
    suspend fun getCurrentCalculator(
        @Path("productId") productId: String
    ): BaseResponse<CalculatorMainNetworkModel>

    /**
     * The date is placed into the path as a segment, so its format must match what the server
     * routes on.
     */
    @GET("v6/products/{productId}/calculators/current/{date}/actions")
    suspend fun getCurrentCalculatorActions(
        @Path("productId") productId: String,
        @Path("date") date: String
    ): BaseResponse<CalculatorWorkflowNetworkModel>

    /**
     * Same result model as getCurrentCalculatorActions, but it picks the calculator by calcId
     * instead of the current one by date.
     */
    @GET("v6/products/{productId}/calculators/{calcId}/actions")
    suspend fun getCalculatorActions(
        @Path("productId") productId: String,
        @Path("calcId") calcId: String
    ): BaseResponse<CalculatorWorkflowNetworkModel>

    @GET("v6/products/{productId}/calculators/current/{date}/details")
    suspend fun getCalculatorDetails(
        @Path("productId") productId: String,
        @Path("date") date: String
    ): BaseResponse<WorkflowFormNetworkModel>

    /**
     * Fetches the editable form of one card. The three ids have to name a card under that
     * calculator of that product.
     */
    @GET("v6/products/{productId}/calculators/{calcId}/cards/{cardId}/form")
    suspend fun getCalculatorCardDetails(
        @Path("productId") productId: String,
        @Path("calcId") calcId: String,
        @Path("cardId") cardId: String
    ): BaseResponse<WorkflowFormNetworkModel>

    /**
     * Partial update of one card addressed by its three ids. The caller builds the body as a raw
     * RequestBody.
     */
    @PATCH("v6/products/{productId}/calculators/{calcId}/cards/{cardId}")
    suspend fun patchCalculatorCard(
        @Path("productId") productId: String,
        @Path("calcId") calcId: String,
        @Path("cardId") cardId: String,
        @Body body: RequestBody
    ): BaseResponse<CalculatorMainCardNetworkModel>

    /**
     * Despite its name, statusIds is a Boolean that fills isActive[eq]. Passing null leaves the
     * filter out.
     */
    @GET("v6/requests")
    suspend fun getRequests(
        @Query("isActive[eq]") statusIds: Boolean? = null
    ): BaseResponse<List<RequestNetworkModel>>

    @GET("v6/services")
    suspend fun getServices(): BaseResponse<List<ServiceNetworkModel>>

    /**
     * search has no default, so every caller must pass it, though null is allowed and then
     * dropped. afterId defaults to an empty string, which is still sent, while a null viewedByUser
     * omits the view filter.
     */
    @GET("v6/news")
    fun getNews(
        @Query("limit") limit: Int = 10,
        @Query("after_id") afterId: String = "",
        @Query("title[like]") search: String?,
        @Query("sort_by") sortBy: String? = null,
        @Query("views.userView[eq]") viewedByUser: Boolean? = null
    ): Single<BaseResponse<List<NewsArticleNetworkModel>>>

    /**
     * Article detail comes from the v5 path. The comment endpoints below exist on both v5 and v6.
     */
    @GET("v5/news/{id}")
    suspend fun getNewsDetail(
        @Path("id") id: String
    ): BaseResponse<NewsDetailNetworkModel>

    /**
     * v5 variant. getCommentsV6 below sends the same request to the v6 path.
     */
    @GET("v5/news/{id}/comments")
    suspend fun getComments(
        @Path("id") id: String
    ): BaseResponse<List<CommentNetworkModel>>

    @GET("v6/news/{id}/comments")
    suspend fun getCommentsV6(
        @Path("id") id: String
    ): BaseResponse<List<CommentNetworkModel>>

    /**
     * Posts a new comment on the v5 path and returns the created comment. sendCommentV6 and
     * sendCommentNew do the same on v6.
     */
    @POST("v5/news/{newsId}/comments")
    suspend fun sendComment(
        @Path("newsId") newsId: String,
        @Body body: SendCommentRequestModel
    ): BaseResponse<CommentNetworkModel>

    @POST("v6/news/{newsId}/comments")
    suspend fun sendCommentV6(
        @Path("newsId") newsId: String,
        @Body body: SendCommentRequestModel
    ): BaseResponse<CommentNetworkModel>

    /**
     * Comments of an article: getNewsComments on the v5 path, getNewsCommentsNew on the v6 one.
     */
    @GET("v5/news/{id}/comments")
    suspend fun getNewsComments(
        @Path("id") id: String
    ): BaseResponse<List<CommentNetworkModel>>

    /**
     * Sends the same request as getCommentsV6.
     */
    @GET("v6/news/{id}/comments")
    suspend fun getNewsCommentsNew(
        @Path("id") id: String
    ): BaseResponse<List<CommentNetworkModel>>

    /**
     * Same path, body and result as sendCommentV6.
     */
    @POST("v6/news/{newsId}/comments")
    suspend fun sendCommentNew(
        @Path("newsId") newsId: String,
        @Body body: SendCommentRequestModel
    ): BaseResponse<CommentNetworkModel>

    /**
     * Unlike deleteComment, the response is returned, so the caller can check it.
     */
    @DELETE("v5/news/{newsId}/comments/{commentId}")
    suspend fun deleteNewsComment(
        @Path("newsId") newsId: String,
        @Path("commentId") commentId: String
    ): BaseResponse<Unit>

    /**
     * The declared Unit result means the response body is ignored. A non-2xx status still throws.
     */
    @DELETE("v5/news/{newsId}/comments/{commentId}")
    suspend fun deleteComment(
        @Path("newsId") newsId: String,
        @Path("commentId") commentId: String
    )

    /**
     * Marks the article as viewed by the current user and returns the updated view data.
     */
    @POST("v5/news/{id}/views")
    suspend fun sendNewsDetailIsViewed(
        @Path("id") newsDetailId: String
    ): BaseResponse<NewsViewsNetworkModel>

    /**
     * Sends no value parameter, unlike setNewsLike on the same path.
     */
    @POST("v5/news/{id}/likes")
    suspend fun setNewsDetailLike(
        @Path("id") newsDetailId: String
    ): BaseResponse<NewsLikeNetworkModel>

    /**
     * Like setNewsCommentRate, the reaction goes as a query parameter: 1 likes, -1 dislikes.
     */
    @POST("v5/news/{id}/likes")
    suspend fun setNewsLike(
        @Path("id") newsId: String,
        @Query("value") value: Int
    ): BaseResponse<NewsLikeNetworkModel>

    /**
     * Removes the current user's reaction from the article and returns the updated like data.
     */
    @DELETE("v5/news/{id}/likes")
    suspend fun deleteNewsDetailLike(
        @Path("id") newsDetailId: String
    ): BaseResponse<NewsLikeNetworkModel>


    /**
     * The comment is addressed under its article, and the reaction goes in the value query
     * parameter.
     */
    @POST("v5/news/{newsId}/comments/{commentId}/likes")
    suspend fun setNewsCommentRate(
        @Path("newsId") newsId: String,
        @Path("commentId") commentId: String,
        @Query("value") value: Int
    ): BaseResponse<CommentLikeNetworkModel>

    /**
     * Returns the current user's task list. Document-signing tasks are opened with
     * getDocumentSigningTask by their id.
     */
    @GET("v5/tasks")
    suspend fun getTasks(): BaseResponse<List<TaskNetworkModel>>

    @GET("v6/animations/config")
    suspend fun getServerAnimations(): BaseResponse<ServerAnimationsConfigNetworkModel>

    /**
     * By the sort convention documented on getEmployees, a leading minus sorts descending. So by
     * default "-date" returns the favorites in descending order of date.
     */
    @GET("v5/favorites/employees")
    fun getFavorites(@Query("sort_by") sortBy: String = "-date"): Single<BaseResponse<List<StaffNetworkModel>>>

    /**
     * Returns the buttons for another employee's profile, the same model as getProfileButtons.
     */
    @GET("v5/employees/{id}/buttons")
    suspend fun getEmployeeButtonsSuspend(
        @Path("id") id: String
    ): BaseResponse<List<PersonButtonNetworkModel>>

    @GET("v5/employees/{id}")
    suspend fun getEmployeeSuspend(
        @Path("id") id: String
    ): BaseResponse<EmployeeNetworkModel>

    /**
     * Sends the same request as getEmployeeSuspend and returns the same model.
     */
    @GET("v5/employees/{id}")
    suspend fun getEmployee(
        @Path("id") id: String
    ): BaseResponse<EmployeeNetworkModel>

    @GET("v5/salary/settlements")
    suspend fun getSettlements(): BaseResponse<PayrollNetworkModel>

    /**
     * Same path as getSettlements, plus an employeeId query that asks for a given employee's
     * payroll.
     */
    @GET("v5/salary/settlements")
    suspend fun getEmployeeSettlement(
        @Query("employeeId") employeeId: String
    ): BaseResponse<PayrollNetworkModel>

    @GET("v5/salary/sheet")
    suspend fun getSettlementSheet(
        @Query("date") date: String
    ): ResponseBody

    /**
     * Unversioned POST that returns the bare list of event types, which are used when adding
     * timesheet events.
     */
    @POST("getTypeOfTimeList")
    fun getTimeSheetEventTypes(): Single<List<TimeSheetEventTypeNetworkModel>>

    /**
     * The Completable completes on a 2xx status and ignores any body. On failure it emits an
     * error.
     */
    @POST("addTimeSheetEvent")
    fun addTimeSheetEvent(@Body body: TimeSheetNewEventNetworkModel): Completable

    /**
     * The path string is spelled getTimeSheetGanta, and the request must use it exactly.
     */
    @POST("getTimeSheetGanta")
    fun getTimeSheetGantt(
        @Body body: TimeSheetGanttNetworkModel.Request
    ): Single<TimeSheetGanttNetworkModel.Response>

    /**
     * Returns a bare list of Response models for the requested period. The Request model sets the
     * period.
     */
    @POST("getTimeSheet")
    fun getTimeSheet(
        @Body body: TimeSheetNetworkModel.Request
    ): Single<List<TimeSheetNetworkModel.Response>>

    @GET("v6/chat/bots")
    suspend fun getChatBots(): BaseResponse<List<ChatBotNetworkModel>>

    /**
     * Adds an employee to favorites. The result carries only the BaseResponse envelope, and
     * removeStaffFromFavorite below works the same way.
     */
    @POST("v5/favorites/employees")
    fun addStaffToFavorite(@Body staffRequest: FavoriteStaffRequest): Single<BaseResponse<Unit>>

    @DELETE("v5/favorites/employees/{id}")
    fun removeStaffFromFavorite(@Path("id") staffId: String): Single<BaseResponse<Unit>>

    @GET("v6/notificationsFilters")
    suspend fun getNotificationsFilters(): BaseResponse<List<NotificationFilterNetworkModel>>

    /**
     * Paged by after_id with 10 items by default. The typeIds value goes into type.id[in] without
     * escaping, so the caller must build it ready for the URL. Each filter passed as null is left
     * out.
     */
    @GET("v6/notifications")
    suspend fun getNotifications(
        @Query("limit") limit: Int = 10,
        @Query("after_id") afterId: String? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("q") search: String? = null,
        @Query("isRead[eq]") isRead: Boolean? = null,
        @Query("type.id[in]", encoded = true) typeIds: String? = null
    ): BaseResponse<List<NotificationsNetworkModel>>

    /**
     * Returns only the unread count, without loading the notification list.
     */
    @GET("v6/notifications/unreadCount")
    suspend fun getNotificationsUnreadCount(): BaseResponse<NotificationsCountNetworkModel>

    /**
     * Marks one notification as read and returns it in its updated state.
     */
    @POST("v6/notifications/{id}/read")
    suspend fun readNotification(@Path("id") notificationId: String): BaseResponse<NotificationsNetworkModel>

    /**
     * Marks every notification as read in one request. The response carries no payload.
     */
    @POST("v6/notifications/read/all")
    suspend fun readAllNotifications(): BaseResponse<Unit>

    /**
     * Returns the feature list from the backend in the FeatureNetworkModel shared with the core
     * module.
     */
    @GET("v6/features")
    suspend fun getFeatures(): BaseResponse<List<FeatureNetworkModel>>

    @GET("v6/documentSigning/{taskId}")
    suspend fun getDocumentSigningTask(@Path("taskId") taskId: String): BaseResponse<DocumentSigningTaskNetworkModel>

    /**
     * The same path as getDocumentSigningTask but with POST, which signs the document and returns
     * the task's success data.
     */
    @POST("v6/documentSigning/{taskId}")
    suspend fun signDocument(@Path("taskId") taskId: String): BaseResponse<TaskSuccessDataNetworkModel>

    /**
     * Returns the salary date model with no parameters.
     */
    @GET("v6/salary/date")
    suspend fun getSalaryDate(): BaseResponse<SalaryDateNetworkModel>
}
