/*
 * Turns a Json object describing a form component into a CalculatorUiComponentNetworkModel, using
 * one of two key layouts chosen by the integer part of its "version" field. deserialize reads the
 * scalar fields and decodes each nested object through a local lenient Json, then builds the
 * model. Afterwards deserializeValue and deserializeAvailableValues fill its mutable value and
 * availableValues, switching on valueType, type and name. Settings are decoded with a serializer
 * that getSettingsSerializer picks from the component type. A missing "id" makes the non-null
 * assertion throw, so every component needs one.
 */
package ru.zalvitia.smartstaff.data.api.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorUiComponentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.MultiSelectWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.OrganizationWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.UiComponentSettingsNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowActionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowStageValueItem
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowTreeViewUiComponentNetworkModel

object UiComponentSerializer : KSerializer<CalculatorUiComponentNetworkModel> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("CalculatorUiComponentNetworkModel") {}

    override fun deserialize(decoder: Decoder): CalculatorUiComponentNetworkModel {
        // This needs the Json-specific decoder to read the raw element tree; any other format
        // fails with SerializationException before anything is read.
        val jsonDecoder = (decoder as? JsonDecoder)
            ?: throw SerializationException("This class can be decoded only by Json format")
        // The component must be a Json object; arrays or primitives are rejected here.
        val jsonObject = (jsonDecoder.decodeJsonElement() as? JsonObject)
            ?: throw SerializationException("Expected JsonObject")

        // This local configuration is used only for the nested sub-objects and settings. Unknown
        // keys are skipped, lenient input is accepted, and nulls or unknown enum values are
        // coerced to defaults. value and availableValues are decoded with the caller's
        // decoder.json instead, so they follow the caller's settings.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            explicitNulls = true
            coerceInputValues = true
        }

        // version may arrive as text or as a number and is parsed as a Double. A missing or null
        // field gives 0.0, while non-numeric text throws NumberFormatException.
        val version = jsonObject["version"]?.jsonPrimitive?.contentOrNull?.toDouble() ?: 0.0
        val type = jsonObject["type"]?.jsonPrimitive?.contentOrNull ?: ""
        val title = jsonObject["title"]?.jsonPrimitive?.contentOrNull ?: ""

        fun JsonObject.getBooleanOrNull(key: String): Boolean? =
            this[key]?.jsonPrimitive?.booleanOrNull

        // Truncating picks the key layout. Version 2.9 gives 2 and reads visible, enabled and
        // required; 3.0 or higher reads isVisible, isEnabled and isRequired. Missing enabled or
        // required flags default to false.
        val versionInt = version.toInt()

        // value and availableValues are filled in after construction
        val data = CalculatorUiComponentNetworkModel(
            version = version,
            type = type,
            title = title,

            valueType = jsonObject["valueType"]?.jsonPrimitive?.contentOrNull,

            name = jsonObject["name"]?.jsonPrimitive?.contentOrNull ?: "",
            id = jsonObject["id"]!!.jsonPrimitive.content,

            isVisible =
                if (versionInt < 3) jsonObject["visible"]?.jsonPrimitive?.boolean
                else jsonObject["isVisible"]?.jsonPrimitive?.boolean,
            isEnabled =
                if (versionInt < 3) jsonObject.getBooleanOrNull("enabled") ?: false
                else jsonObject.getBooleanOrNull("isEnabled") ?: false,
            hint = jsonObject["hint"]?.jsonPrimitive?.contentOrNull,
            isRequired =
                if (versionInt < 3) jsonObject.getBooleanOrNull("required") ?: false
                else jsonObject.getBooleanOrNull("isRequired") ?: false,

            actions = jsonObject["actions"]?.let { el ->
                json.decodeFromJsonElement<List<WorkflowActionNetworkModel>?>(el)
            },

            validator = jsonObject["validator"]?.let { el ->
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.UiComponentValidatorNetworkModel?>(el)
            },
            regEx =
                (jsonObject["regex"] ?: jsonObject["ValidationRules"])?.let { el ->
                    runCatching {
                        // regex is tried first, and ValidationRules only if regex is absent. A
                        // list that fails to decode becomes null rather than aborting the whole
                        // component.
                        json.decodeFromJsonElement<List<CalculatorUiComponentNetworkModel.RegExNetworkModel>>(el)
                    }.getOrNull()
                },

            calculatedProperties = jsonObject["calculatedProperties"]?.let { el ->
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.CalculatedPropertyNetworkModel?>(el)
            },

            appearance = jsonObject["appearance"]?.let { el ->
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.UiComponentAppearanceNetworkModel?>(el)
            },
            formatter = jsonObject["formatter"]?.let { el ->
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.UiComponentFormatterNetworkModel?>(el)
            },
            image = jsonObject["image"]?.let { el ->
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.UiComponentImageNetworkModel?>(el)
            },
            userInfo = jsonObject["userInfo"]?.let { el ->
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.UserInfoNetworkModel?>(el)
            },
            nestedFormContext = jsonObject["nestedFormContext"]?.let { el ->
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.NestedFormContextNetworkModel?>(el)
            },

            settings = jsonObject["settings"]?.let { el ->
                json.decodeFromJsonElement(getSettingsSerializer(type), el)
            }
        )

        // These run after construction because they branch on the valueType, type and name already
        // stored in data.
        deserializeValue(jsonDecoder, data, jsonObject)
        deserializeAvailableValues(jsonDecoder, data, jsonObject, versionInt)
        return data
    }

    override fun serialize(encoder: Encoder, value: CalculatorUiComponentNetworkModel) {}

    private fun deserializeAvailableValues(
        decoder: JsonDecoder,
        data: CalculatorUiComponentNetworkModel,
        jsonObject: JsonObject,
        version: Int
    ) {
        // Components at version 3 or above never get availableValues from here; the field keeps
        // whatever the constructor gave it.
        if (version >= 3) return

        val jsonData = jsonObject["availableValues"]
        val json = decoder.json
        // A missing availableValues key yields null. Otherwise the element type follows the
        // component: Object with MultiSelect gives MultiSelect objects, any other Object gives
        // employee objects, and every other valueType, including null, gives plain strings.
        data.availableValues = jsonData?.let {
            when {
                data.valueType == "Object" && data.type == "MultiSelect" ->
                    json.decodeFromJsonElement<List<MultiSelectWorkflowValueObject>>(jsonData)
                data.valueType == "Object" ->
                    json.decodeFromJsonElement<List<EmployeeWorkflowValueObject>>(jsonData)
                else ->
                    json.decodeFromJsonElement<List<String>>(jsonData)
            }
        }
    }

    private fun deserializeValue(
        decoder: JsonDecoder,
        data: CalculatorUiComponentNetworkModel,
        jsonObject: JsonObject
    ) {
        val jsonData = jsonObject["value"]
        // An explicit Json null clears the value here. A missing key leaves jsonData as Kotlin
        // null and falls through to the branches, where Number and Object throw on the non-null
        // assertion, while String, Date and Boolean fall back to empty or false defaults.
        if (jsonData is JsonNull) {
            data.value = null
            return
        }

        val json = decoder.json
        when (data.valueType) {

            "Number" -> {
                if (data.type == "MultiSelect") {
                    // MultiSelect numbers arrive as an array, so [1, 2.5] becomes [1.0, 2.5]; a
                    // non-array element throws in jsonArray.
                    data.value = json.decodeFromJsonElement<List<Double>>(jsonData!!.jsonArray)
                } else {
                    data.value = json.decodeFromJsonElement<Double>(jsonData!!)
                }
            }

            "Object" -> {
                when {
                    data.type == "MultiSelect" -> {
                        data.value = json.decodeFromJsonElement<List<MultiSelectWorkflowValueObject>>(
                            jsonData!!.jsonArray
                        )
                    }
                    // An Object value whose name equals this exact text decodes as an
                    // organization; all other non-MultiSelect objects decode as employees.
                    data.name == "Поле выбора компании" -> {
                        data.value = json.decodeFromJsonElement<OrganizationWorkflowValueObject>(jsonData!!)
                    }
                    else -> {
                        data.value = json.decodeFromJsonElement<EmployeeWorkflowValueObject>(jsonData!!)
                    }
                }
            }

            "String", "SingleSelect" -> {
                data.value = jsonData?.jsonPrimitive?.content ?: ""
            }

            "Date" -> {
                val raw = jsonData?.jsonPrimitive?.content ?: ""
                // Only the part before the first 'T' is kept: text like 'YYYY-MM-DDThh:mm:ss'
                // becomes 'YYYY-MM-DD', and text without 'T' is kept whole.
                data.value = raw.substringBefore('T')
            }

            "Tree" -> {
                (jsonData as? JsonArray)?.let { array ->
                    data.value = array.map { item ->
                        json.decodeFromJsonElement<WorkflowTreeViewUiComponentNetworkModel>(item)
                    }
                }
            }

            "ArrayList" -> {
                // For non-Stage components this return leaves deserializeValue with value
                // untouched. Stage values, like Tree values, are mapped only when the element is
                // an array; otherwise value stays as constructed.
                if (data.type != "Stage") return
                (jsonData as? JsonArray)?.let { array ->
                    data.value = array.map { item ->
                        json.decodeFromJsonElement<WorkflowStageValueItem>(item)
                    }
                }
            }

            "Boolean" -> {
                // Missing, non-boolean or unparsable values all become false.
                data.value = jsonData?.jsonPrimitive?.booleanOrNull ?: false
            }

            else -> {}
        }
    }

    /**
     * Chooses the settings decoder by component type for the nine listed types. Any other type
     * throws IllegalStateException, but only when the component carries a settings key, because
     * the call sits inside that key's let block.
     */
    private fun getSettingsSerializer(type: String): KSerializer<out UiComponentSettingsNetworkModel> =
        when (type) {
            "TextField" -> UiComponentSettingsNetworkModel.TextField.serializer()
            "NumberField" -> UiComponentSettingsNetworkModel.NumberField.serializer()
            "SingleSelect" -> UiComponentSettingsNetworkModel.SingleSelect.serializer()
            "MultiSelect" -> UiComponentSettingsNetworkModel.MultiSelect.serializer()
            "TextBlock" -> UiComponentSettingsNetworkModel.TextBlock.serializer()
            "CheckBox" -> UiComponentSettingsNetworkModel.CheckBox.serializer()
            "DatePicker" -> UiComponentSettingsNetworkModel.DatePicker.serializer()
            "TextArea" -> UiComponentSettingsNetworkModel.TextArea.serializer()
            "Button" -> UiComponentSettingsNetworkModel.Button.serializer()
            else -> error("wrong type for settings")
    }
}
