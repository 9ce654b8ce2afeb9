/*
 * Turns one JSON object from the server into a CalculatorUiComponentNetworkModel by hand, without
 * generated decoding code. deserialize reads the whole element through JsonDecoder and fills plain
 * fields straight from primitives, with defaults. It hands nested objects and lists to a locally
 * configured Json. It then sets `value` according to the decoded valueType. Fields are looked up
 * by key, so their order in the JSON does not matter.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stateless object; each deserialize call builds its own Json instance, so calls share no state.
 */
object CalculatorUiComponentNetworkModelSerializer :
    KSerializer<CalculatorUiComponentNetworkModel> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("CalculatorUiComponentNetworkModel") {
            // Поля не описываются: JSON разбирается вручную в deserialize.
        }

    override fun deserialize(decoder: Decoder): CalculatorUiComponentNetworkModel {
        // 1. Приводим `decoder` к `JsonDecoder`, чтобы получить доступ к JSON-элементу.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("This class can be decoded only by Json format")
        // 2. Читаем весь JSON-объект в JsonElement
        val jsonElement = jsonDecoder.decodeJsonElement()
        // 3. Убеждаемся, что это JSON-объект
        val jsonObject = jsonElement as? JsonObject
            ?: throw SerializationException("Expected JsonObject")
        // 4. Настраиваем Json для десериализации вложенных полей.
        val json = Json {
            // ignoreUnknownKeys lets nested objects carry keys their models do not declare without
            // failing. encodeDefaults affects only encoding, not these decodes.
            ignoreUnknownKeys = true
            isLenient = true
            allowSpecialFloatingPointValues = true
            encodeDefaults = true
        }
        // Missing keys become null for the optional parts, "" for title, type and name, and false
        // for required and enabled. A missing id throws NullPointerException through !!, so every
        // component must carry one.
        val calculatorUiComponentNetworkModel = CalculatorUiComponentNetworkModel(
            isVisible = jsonObject["visible"]?.jsonPrimitive?.boolean,
            valueType = jsonObject["valueType"]?.jsonPrimitive?.content,
            actions = jsonObject["actions"]?.let {
                json.decodeFromJsonElement<List<CalculatorActionNetworkModel>?>(it)
            },
            hint = jsonObject["hint"]?.jsonPrimitive?.content,
            title = jsonObject["title"]?.jsonPrimitive?.content ?: "",
            isRequired = jsonObject["required"]?.jsonPrimitive?.boolean ?: false,
            isEnabled = jsonObject["enabled"]?.jsonPrimitive?.boolean ?: false,
            image = jsonObject["image"]?.let {
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.ImageNetworkModel?>(it)
            },
            type = jsonObject["type"]?.jsonPrimitive?.content ?: "",
            name = jsonObject["name"]?.jsonPrimitive?.content ?: "",
            id = jsonObject["id"]!!.jsonPrimitive.content,
            validator = jsonObject["validator"]?.let {
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.ValidatorNetworkModel?>(
                    it
                )
            },
            calculatedProperties = jsonObject["calculatedProperties"]?.let {
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.CalculatedPropertyNetworkModel?>(
                    it
                )
            },
            availableValues = jsonObject["availableValues"]?.let {
                json.decodeFromJsonElement<List<String>?>(it)
            },
            appearance = jsonObject["appearance"]?.let {
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.AppearanceNetworkModel?>(it)
            },
            formatter = jsonObject["formatter"]?.let {
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.FormatterNetworkModel?>(
                    it
                )
            },
            userInfo = jsonObject["userInfo"]?.let {
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.UserInfoNetworkModel?>(it)
            },
            nestedFormContext = jsonObject["nestedFormContext"]?.let {
                json.decodeFromJsonElement<CalculatorUiComponentNetworkModel.NestedFormContextNetworkModel?>(
                    it
                )
            }
        )
        // 5. Обрабатываем поле `value` вручную в зависимости от valueType.
        calculatorUiComponentNetworkModel.apply {
            // If the valueType key is absent, valueType is null and the else branch sets value to
            // null. Each branch's inner apply runs on this same instance, so the assignment to
            // value lands on the object returned below.
            when (valueType) {
                "Object" -> {
                    (jsonObject["value"] as? JsonObject)?.let { jsonObj ->
                        copy(value = apply {
                            // Only a JSON object under value is decoded, using the caller's Json
                            // settings rather than the local ones. Any other shape leaves value as
                            // the constructor set it.
                            value = jsonDecoder.json.decodeFromJsonElement(
                                EmployeeCalculatorValueObject.serializer(),
                                jsonObj
                            )
                        })
                    }
                }
                "Number" -> {
                    try {
                        copy(value = apply {
                            value = jsonObject["value"]?.jsonPrimitive?.content?.toDouble()
                                ?: jsonObject["value"]?.jsonPrimitive?.content?.toIntOrNull()?.toDouble()
                        })
                    } catch (e: NumberFormatException) {
                        copy(value = apply { value = null })
                    }
                }
                "String", "Date", "" -> {
                    copy(value = apply {
                        // An absent key or JSON null becomes an empty string, so these types never
                        // hold null.
                        value = jsonObject["value"]?.jsonPrimitive?.contentOrNull ?: ""
                        if (calculatorUiComponentNetworkModel.valueType == "Date") {
                            // Keeps only the text before the first 'T', dropping a time part. A
                            // value with no 'T' stays whole, and "" stays "".
                            value = (value as String).substringBefore('T')
                        }
                    })
                }
                "Boolean" -> {
                    // A missing value gives false. Content that is not a boolean literal makes
                    // `boolean` throw.
                    copy(value = apply { value = jsonObject["value"]?.jsonPrimitive?.boolean ?: false })
                }
                else -> {
                    copy(value = apply { value = null })
                }
            }
        }

        return calculatorUiComponentNetworkModel
    }

    override fun serialize(encoder: Encoder, value: CalculatorUiComponentNetworkModel) {
    }

}
