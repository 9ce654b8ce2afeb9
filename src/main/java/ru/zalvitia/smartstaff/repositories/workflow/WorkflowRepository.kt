/*
 * Exposes the workflow and calculator server calls as cold Flows, and stores a last-known month
 * and year in preferences. Each fetch method builds a flow that looks up the API with findApi only
 * when collected, makes one request, unwraps it with handleResponse and emits that single value.
 * The post methods first turn a list of WorkflowPostModel into a JSON array body through
 * interpretRequestBody. Submit and delete catch HttpException, forward the server's error detail
 * only for status 400, and emit false. The month and year getters fall back to the current
 * calendar values when nothing is stored.
 */
package ru.zalvitia.smartstaff.repositories.workflow

import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.extractErrorDetail
import ru.zalvitia.smartstaff.core.utils.toDateString
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorCardPatchNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorMainNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorWorkflowNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.MultiSelectWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.OrganizationWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowPostModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import securestore.SecurePreferences

/**
 * Singleton with no fields of its own besides constants; the month and year state lives in
 * SecurePreferences.calculatorPrefs under the keys below.
 */
object WorkflowRepository {
    /**
     * Each setter and its getter must use the same key, or the getter will keep returning its
     * calendar default.
     */
    private const val LAST_KNOWN_MONTH_KEY = "lastKnownMonth"
    private const val LAST_KNOWN_YEAR_KEY = "lastKnownYear"

    /**
     * Status 400 is the only code whose error detail reaches the caller's callback in submit and
     * delete; every other HttpException status just yields false.
     */
    private const val HTTP_ERROR_CODE_NOT_TO_SHOW_AS_ERROR_STATE = 400

    fun getCurrentCalculatorActions(
        productId: String,
        date: String
    ): Flow<CalculatorWorkflowNetworkModel> {
        // Nothing runs until collection, and collecting the flow twice calls findApi and sends the
        // request twice.
        return flow {
            val api = findApi()
            // The date string is reformatted by toDateString before it is sent, as in
            // getCalculatorDetails and the patch body.
            emit(api.getCurrentCalculatorActions(productId, date.toDateString()).handleResponse())
        }
    }

    fun getCalculatorActions(
        productId: String,
        calcId: String
    ): Flow<CalculatorWorkflowNetworkModel> {
        return flow {
            val api = findApi()
            emit(api.getCalculatorActions(productId, calcId).handleResponse())
        }
    }

    fun getCurrentCalculator(productId: String): Flow<CalculatorMainNetworkModel> {
        return flow {
            val api = findApi()
            emit(api.getCurrentCalculator(productId).handleResponse())
        }
    }

    fun getCalculatorDetails(
        productId: String,
        date: String
    ): Flow<WorkflowFormNetworkModel> {
        return flow {
            val api = findApi()
            emit(api.getCalculatorDetails(productId, date.toDateString()).handleResponse())
        }
    }

    fun getCalculatorCardDetails(
        productId: String,
        calcId: String,
        cardId: String
    ): Flow<WorkflowFormNetworkModel> {
        return flow {
            val api = findApi()
            emit(api.getCalculatorCardDetails(productId, calcId, cardId).handleResponse())
        }
    }

    fun patchCalculatorCard(
        productId: String,
        calculatorId: String,
        cardId: String,
        calculatorPatch: CalculatorCardPatchNetworkModel,
    ): Flow<CalculatorCardPresentationModel> {
        return flow {
                // The body is built by hand with exactly two fields, date and isSelected, rather
                // than by serializing the whole patch model.
                val requestBody = buildJsonObject {
                put("date", calculatorPatch.date.toDateString())
                put("isSelected", calculatorPatch.isSelected)
            }.toString().toRequestBody("application/json".toMediaTypeOrNull())
            val api = findApi()
            val response = api.patchCalculatorCard(productId, calculatorId, cardId, requestBody)
            // The raw response is emitted, and the maps below unwrap and convert it, so errors
            // from handleResponse reach the same collector.
            emit(response)
        }.map {
            it.handleResponse()
        }.map {
            // Unlike the other methods, this one returns a presentation model rather than a
            // network model.
            CalculatorCardPresentationModel.from(it)
        }
    }

    fun workflowGet(url: String): Flow<WorkflowFormNetworkModel> {
        return flow {
            val api = findApi()
            emit(api.workflowGet(url).handleResponse())
        }
    }

    fun workflowGetEmployees(url: String): Flow<List<EmployeeWorkflowValueObject>> {
        return flow {
            val api = findApi()
            emit(api.getCalculatorEmployees(url).handleResponse())
        }
    }

    fun workflowPost(url: String, postModel: List<WorkflowPostModel>, ): Flow<WorkflowFormNetworkModel> {
        return flow {
            val api = findApi()
            // An unknown field type makes interpretRequestBody throw before any request is made,
            // and that exception reaches the collector.
            val body = interpretRequestBody(postModel)
            emit(api.workflowPost(url, body).handleResponse())
        }
    }

    fun workflowPostWithProxy(
        url: String,
        postModel: List<WorkflowPostModel>
    ): Flow<WorkflowFormNetworkModel> {
        // substring(1) drops the first character, so "/calc/next" is posted as "calc/next"; an
        // empty url throws StringIndexOutOfBoundsException when the flow is collected.
        return flow {
            // the url is posted without its first character
            val substringUrl = url.substring(1)
            val api = findApi()
            val body = interpretRequestBody(postModel)
            emit(api.workflowPost(substringUrl, body).handleResponse())
        }
    }

    fun workflowSubmitCard(
        url: String,
        postModel: List<WorkflowPostModel>,
        onErrorWithDetails: (String) -> Unit
    ): Flow<Boolean> {
        return flow {
            // Only HttpException is caught here, so an IllegalArgumentException from
            // interpretRequestBody still propagates to the collector.
            try {
                val api = findApi()
                val body = interpretRequestBody(postModel)
                val _response = api.workflowSubmitCard(url, body)

                // Success depends only on the response's isError flag; the body is not unwrapped
                // with handleResponse.
                emit(!_response.isError)
            }
            catch (ex: HttpException)
            {
                // The callback runs only for status 400 and only when extractErrorDetail finds a
                // non-null detail; false is emitted either way.
                if(ex.code() == HTTP_ERROR_CODE_NOT_TO_SHOW_AS_ERROR_STATE)
                    ex.extractErrorDetail()?.let { errorDetail ->
                        onErrorWithDetails(errorDetail)
                    }

                emit(false)
            }
        }
    }

    fun workflowDeleteCard(
        url: String,
        postModel: List<WorkflowPostModel>,
        onErrorWithDetails: (String) -> Unit
    ): Flow<Boolean> {
        return flow {
            try {
                val api = findApi()
                val _response = api.workflowDeleteCard(url)

                // Same outcome rule as submit: true exactly when isError is false.
                emit(!_response.isError)
            }
            catch (ex: HttpException)
            {
                // Mirrors submit: detail is forwarded only for 400, then false is emitted.
                if(ex.code() == HTTP_ERROR_CODE_NOT_TO_SHOW_AS_ERROR_STATE)
                    ex.extractErrorDetail()?.let { errorDetail ->
                        onErrorWithDetails(errorDetail)
                    }

                emit(false)
            }
        }
    }

    /**
     * Maps each model to an object of the form {"id": ..., "value": ...}, choosing how to encode
     * the value by its type string. The results are wrapped in a JSON array that keeps the input
     * order and is sent as application/json.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private fun interpretRequestBody(from: List<WorkflowPostModel>)
    : RequestBody {
        return from.map { model ->
            when (model.type) {
                "ChipGroup", "SingleSelectDate", "Text", "TextField", "TextHint", "TextTrending", "Button", "ButtonNegativeColorSchemeText", "SingleSelectString" ->
                    buildJsonObject {
                        put("id", model.id)
                        // A safe cast is used, so a value that is not a String is sent as JSON
                        // null instead of failing.
                        put("value", Json.encodeToJsonElement(model.value as? String))
                    }
                "TextArea" -> buildJsonObject {
                    put("id", model.id)
                    put("value", Json.encodeToJsonElement(model.value as? String))
                }
                "SingleSelectSalary", "NumberInput" -> buildJsonObject {
                    put("id", model.id)
                    put(
                        "value",
                        Json.encodeToJsonElement(
                            if (model.value is Int)
                                (model.value as Int).toDouble()
                            else model.value as? Double
                        )
                    )
                }
                "Checkbox", "Switch" -> buildJsonObject {
                    put("id", model.id)
                    // A non-Boolean value, including null, is encoded as JSON null.
                    put("value", Json.encodeToJsonElement(model.value as? Boolean))
                }
                "MultiSelect", "PopupMultiSelect" -> buildJsonObject {
                    put("id", model.id)
                    put(
                        "value",
                        Json.encodeToJsonElement(model.value as MultiSelectWorkflowValueObject)
                    )
                }
                "NumberMultiSelect" -> buildJsonObject {
                    put("id", model.id)
                    put(
                        "value",
                        Json.encodeToJsonElement(model.value as List<Pair<Double, Boolean>>)
                    )
                }
                "SingleSelectEmployee" -> buildJsonObject {
                    put("id", model.id)
                    put(
                        "value",
                        Json.encodeToJsonElement(model.value as EmployeeWorkflowValueObject)
                    )
                }
                "SingleSelectOrganization" -> buildJsonObject {
                    put("id", model.id)
                    put(
                        "value",
                        Json.encodeToJsonElement(model.value as OrganizationWorkflowValueObject)
                    )
                }
                else -> throw IllegalArgumentException("Illegal type ${model.type}")
            }
        }
            .let {
                JsonArray(
                    it
                )
            }
            .toString()
            .toRequestBody("application/json".toMediaTypeOrNull())
    }

    fun setLastKnownMonth(newLastKnownMonth: Int) {
        // Inside the scope function, apply() resolves to the editor's own no-argument apply, which
        // saves the put.
        SecurePreferences.calculatorPrefs.edit().apply {
            putInt(LAST_KNOWN_MONTH_KEY, newLastKnownMonth)
            apply()
        }
    }

    fun setLastKnownYear(newLastKnownYear: Int) {
        SecurePreferences.calculatorPrefs.edit().apply {
            putInt(LAST_KNOWN_YEAR_KEY, newLastKnownYear)
            apply()
        }
    }

    /**
     * The default comes from Calendar.MONTH, which is zero-based, so March yields 2; stored values
     * should use the same base to stay consistent with the default.
     */
    fun getLastKnownMonth(): Int =
        SecurePreferences.calculatorPrefs.getInt(
            LAST_KNOWN_MONTH_KEY,
            Calendar.getInstance().get(Calendar.MONTH)
        )

    /**
     * With no stored value, this returns the current year from the device's default calendar.
     */
    fun getLastKnownYear(): Int =
        SecurePreferences.calculatorPrefs.getInt(
            LAST_KNOWN_YEAR_KEY,
            Calendar.getInstance().get(Calendar.YEAR)
        )
}
