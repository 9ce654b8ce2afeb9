/*
 * Decodes a header UI component by reading each key of the JSON object by hand. deserialize builds
 * the model from title, actions, expanded, isExpandable and subtitle. deserializeValue then sets
 * value on that same instance before it is returned. Actions go through the shared jsonFormat
 * instance.
 */
package ru.zalvitia.smartstaff.data.api.serializers

import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowActionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowHeaderUiComponentNetworkModel

/**
 * Custom deserializer for [WorkflowHeaderUiComponentNetworkModel].
 * An explicit JSON `null` in `value` is kept as `null`.
 */
object HeaderUiComponentSerializer : KSerializer<WorkflowHeaderUiComponentNetworkModel> {

    /**
     * The getter builds a new descriptor with no elements on every access, so decoding depends
     * only on the JSON tree.
     */
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("WorkflowHeaderUiComponentNetworkModel") {
        }

    override fun serialize(encoder: Encoder, value: WorkflowHeaderUiComponentNetworkModel) {
        // Serialization writes nothing.
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): WorkflowHeaderUiComponentNetworkModel {
        // Only a Json decoder can supply the element tree read below; any other format fails here.
        val input = decoder as? JsonDecoder
            ?: throw SerializationException("This class can be decoded only by Json format")
        // A top-level array or primitive is rejected instead of becoming an empty model.
        val jsonObject = input.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("Expected JsonObject")
        // Actions are decoded with jsonFormat's settings and module, not the caller's Json. The
        // list type is nullable, so "actions": null decodes to null and ends up as an empty list.
        val json = jsonFormat

        // Missing keys fall back: title to "", expanded and isExpandable to false, actions to an
        // empty list; subtitle stays null.
        val model = WorkflowHeaderUiComponentNetworkModel(
            title = jsonObject["title"]?.let { it.jsonPrimitive.contentOrNull } ?: "",
            actions = jsonObject["actions"]?.let { element ->
                json.decodeFromJsonElement(
                    json.serializersModule.serializer(typeOf<List<WorkflowActionNetworkModel>?>()),
                    element
                ) as List<WorkflowActionNetworkModel>?
            } ?: emptyList(),
            expanded = jsonObject["expanded"]?.let { it.jsonPrimitive.boolean } ?: false,
            isExpandable = jsonObject["isExpandable"]?.let { it.jsonPrimitive.boolean } ?: false,
            subtitle = jsonObject["subtitle"]?.let { it.jsonPrimitive.contentOrNull }
        )
        // value is not a constructor argument, so it is assigned on the built instance, which must
        // happen before returning.
        deserializeValue(input, model, jsonObject)
        return model
    }

    /**
     * For example, "value": 5 gives "5", "value": "x" gives "x", and a missing key gives null.
     */
    private fun deserializeValue(
        input: JsonDecoder,
        model: WorkflowHeaderUiComponentNetworkModel,
        jsonObject: JsonObject
    ) {
        // If value is explicit JSON null, keep it as null (no crash).
        if (jsonObject["value"] is JsonNull) {
            // Without this check, content of JsonNull would store the text "null".
            model.value = null
            return
        }
        val valueElement = jsonObject["value"]
        // An object or array here throws from jsonPrimitive.
        model.value = valueElement?.let { it.jsonPrimitive.content }
    }
}
