/*
 * Wraps the app's calculator and workflow API calls as cold flows and keeps the last known year
 * and month in SecurePreferences.calculatorPrefs. Each fetch or post method makes its findApi()
 * call only when the returned flow is collected, passes the response through handleResponse and
 * emits one value. The workflow posts share interpretRequestBody, which turns the form entries
 * into a JSON array. Submit and delete instead catch HttpException and emit a success flag, and on
 * a 400 they report details through a callback.
 */
package ru.zalvitia.smartstaff.repositories

import androidx.core.content.edit
import securestore.SecurePreferences
import com.google.firebase.messaging.MessagingAnalytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.calculator.CalculatorCardPatchNetworkModel
import ru.zalvitia.smartstaff.data.api.model.calculator.CalculatorWorkflowPostModel
import ru.zalvitia.smartstaff.data.api.model.calculator.EmployeeCalculatorValueObject
import ru.zalvitia.smartstaff.data.api.model.calculator.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent

object WorkflowRepository {

    /**
     * Keys of the two ints stored in calculatorPrefs; renaming them leaves earlier saved values
     * unread, so the getters fall back to their defaults.
     */
    private const val LAST_KNOWN_YEAR_KEY = "lastKnownYear"
    private const val LAST_KNOWN_MONTH_KEY = "lastKnownMonth"

    /** On this error code the error details, if any, are passed to onErrorWithDetails.
     */
    private const val HTTP_ERROR_CODE_NOT_TO_SHOW_AS_ERROR_STATE = 400

    /**
     * Emits exactly one value; nothing here catches, so any exception from the call or from
     * handleResponse reaches the collector.
     */
    fun getCurrentCalculator(productId: String) = flow {
        val response = findApi().getCurrentCalculator(productId)
        emit(handleResponse(response))
    }

    fun getCalculatorDetails(productId: String, date: String) = flow {
        // Only the part before the first 'T' is sent, so a timestamp is cut to its date part; a
        // string without 'T' is sent unchanged.
        val response = findApi().getCalculatorDetails(productId, date.substringBefore('T'))
        emit(handleResponse(response))
    }

    fun getCalculatorCardDetails(
        productId: String,
        calcId: String,
        cardId: String
    ) = flow {
        val response = findApi().getCalculatorCardDetails(productId, calcId, cardId)
        emit(handleResponse(response))
    }

    fun getCalculatorActions(
        productId: String,
        calcId: String
    ) = flow {
        val response = findApi().getCalculatorActions(productId, calcId)
        emit(handleResponse(response))
    }


    fun getCurrentCalculatorActions(
        productId: String,
        date: String
    ) = flow {
        val response = findApi().getCurrentCalculatorActions(productId, date.substringBefore('T'))
        emit(handleResponse(response))
    }

    /**
     * Patches values of card of calculator.
     * Only the date (without its time part) and the selection flag are sent.
     */
    fun patchCalculatorCard(
        productId: String,
        calculatorId: String,
        cardId: String,
        calculatorPatch: CalculatorCardPatchNetworkModel
    ) = flow {
        // The body is built by hand instead of serializing the model, so no field of
        // CalculatorCardPatchNetworkModel other than these two is sent.
        val patch = buildJsonObject {
            put("date", calculatorPatch.date.substringBefore('T'))
            put("isSelected", calculatorPatch.isSelected)
        }.toString().toRequestBody("application/json".toMediaTypeOrNull())

        val response = findApi().patchCalculatorCard(productId, calculatorId, cardId, patch)
        // The raw response is emitted, and handleResponse and CalculatorCardPresentationModel.from
        // run downstream in map on each collection.
        emit(response)
    }.map {
        CalculatorCardPresentationModel.from(handleResponse(it))
    }

    /**
     * Returns the stored year, or the result of MessagingAnalytics.A0() when nothing has been
     * stored under the key.
     */
    fun getLastKnownYear(): Int = SecurePreferences.calculatorPrefs.getInt(LAST_KNOWN_YEAR_KEY, MessagingAnalytics.A0())

    /**
     * The KTX edit extension uses apply() by default, so the disk write is not awaited.
     */
    fun setLastKnownYear(newLastKnownYear: Int) = SecurePreferences.calculatorPrefs.edit {
        putInt(LAST_KNOWN_YEAR_KEY, newLastKnownYear)
    }

    /**
     * Returns the stored month, or the result of MessagingAnalytics.z0() when nothing has been
     * stored under the key.
     */
    fun getLastKnownMonth(): Int = SecurePreferences.calculatorPrefs.getInt(LAST_KNOWN_MONTH_KEY, MessagingAnalytics.z0())

    fun setLastKnownMonth(newLastKnownMonth: Int) = SecurePreferences.calculatorPrefs.edit {
        putInt(LAST_KNOWN_MONTH_KEY, newLastKnownMonth)
    }

    fun workflowPostWithProxy(
        url: String,
        postModel: List<CalculatorWorkflowPostModel>
    ): Flow<WorkflowFormNetworkModel> = flow {
        // The first character of the url is dropped
        val proxyUrl = url.substring(1 until url.length)
        val response = findApi().workflowPost(proxyUrl, interpretRequestBody(postModel))
        emit(handleResponse(response))
    }

    fun workflowPost(
        url: String,
        postModel: List<CalculatorWorkflowPostModel>
    ) = flow {
        val response = findApi().workflowPost(url, interpretRequestBody(postModel))
        emit(handleResponse(response))
    }

    fun workflowSubmitCard(
        url: String,
        postModel: List<CalculatorWorkflowPostModel>,
        onErrorWithDetails: (String) -> Unit
    ) = flow {
        try {
            val response = findApi().workflowSubmitCard(url, interpretRequestBody(postModel))
            // Success is just !response.isError; no body is read or passed on.
            emit(!response.isError)
        } catch (e: HttpException) {
            // Any HttpException emits false. Only a 400 also forwards details, and only when i1
            // returns non-null. Exceptions other than HttpException propagate to the collector.
            if (e.code() == HTTP_ERROR_CODE_NOT_TO_SHOW_AS_ERROR_STATE)
                MessagingAnalytics.i1(e)?.let { onErrorWithDetails(it) }
            emit(false)
        }
    }

    fun workflowDeleteCard(
        url: String,
        postModel: List<CalculatorWorkflowPostModel>,
        onErrorWithDetails: (String) -> Unit
    ) = flow {
        try {

            val response = findApi().workflowDeleteCard(url)
            emit(!response.isError)
        } catch (e: HttpException) {
            // Same handling as in workflowSubmitCard: false for every HTTP error, with details
            // forwarded only on 400.
            if (e.code() == HTTP_ERROR_CODE_NOT_TO_SHOW_AS_ERROR_STATE)
                MessagingAnalytics.i1(e)?.let { onErrorWithDetails(it) }
            emit(false)
        }
    }

    fun workflowGetEmployees(url: String) = flow {
        val response = findApi().getCalculatorEmployees(url)
        emit(handleResponse(response))
    }

    /**
     * Builds one JSON object with "id" and "value" per entry, in list order; an empty list gives
     * "[]".
     */
    fun interpretRequestBody(from: List<CalculatorWorkflowPostModel>): RequestBody {

        // Numbers are always sent as Double, also when the value is an Int
        return JsonArray(from.map {
            buildJsonObject {
                put("id", it.id)
                // Value types not listed fall to else and are sent as their string form, so a null
                // value there becomes the string "null".
                put("value", when (it.type) {
                    // An Int 5 is sent as 5.0. A value that is neither Double nor Int, such as a
                    // Long or a String, is encoded as JSON null.
                    BaseCalculatorUiComponent.CalculatorUiComponentValueType.NUMBER ->
                        Json.encodeToJsonElement(
                            (it.value as? Double) ?: (it.value as? Int)
                                ?.toDouble()
                        )
                    // A value that is not a String is encoded as JSON null, not as its text.
                    BaseCalculatorUiComponent.CalculatorUiComponentValueType.STRING,
                    BaseCalculatorUiComponent.CalculatorUiComponentValueType.DATE ->
                        Json.encodeToJsonElement(
                            it.value as? String
                        )
                    // Only a real Boolean is kept; anything else, including the string "true",
                    // becomes JSON null.
                    BaseCalculatorUiComponent.CalculatorUiComponentValueType.BOOLEAN ->
                        Json.encodeToJsonElement(
                            it.value as? Boolean
                        )
                    // Encoded with the serializer of EmployeeCalculatorValueObject; a value of any
                    // other type becomes JSON null.
                    BaseCalculatorUiComponent.CalculatorUiComponentValueType.OBJECT ->
                        Json.encodeToJsonElement(
                            it.value as? EmployeeCalculatorValueObject
                        )
                    else ->
                        Json.encodeToJsonElement(
                            "${it.value}"
                        )
                })
            }
        }).toString().toRequestBody("application/json".toMediaTypeOrNull())
    }
}
