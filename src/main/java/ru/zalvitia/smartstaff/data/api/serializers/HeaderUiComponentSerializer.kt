package ru.zalvitia.smartstaff.data.api.serializers

import androidx.compose.animation.core.d_2
import androidx.compose.foundation.lazy.r_2
import app.serialization2.Decoder
import app.serialization2.Encoder
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowActionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowHeaderUiComponentNetworkModel

/**
 * Custom deserializer for [WorkflowHeaderUiComponentNetworkModel].
 * An explicit JSON `null` in `value` is kept as `null`.
 */
object HeaderUiComponentSerializer : KSerializer<WorkflowHeaderUiComponentNetworkModel> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("WorkflowHeaderUiComponentNetworkModel") {
        }

    override fun serialize(encoder: Encoder, value: WorkflowHeaderUiComponentNetworkModel) {
        // Serialization writes nothing.
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): WorkflowHeaderUiComponentNetworkModel {
        // Fields are read from a parsed JSON tree, so any non-JSON decoder is rejected here.
        val input = decoder as? JsonDecoder
            ?: throw SerializationException("This class can be decoded only by Json format")
        // A top-level array or primitive fails here instead of yielding a model full of defaults.
        val jsonObject = input.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("Expected JsonObject")
        val json = jsonFormat

        // Missing keys fall back: title to "", expanded and isExpandable to false; actions and
        // subtitle stay null.
        val model = WorkflowHeaderUiComponentNetworkModel(
            title = jsonObject["title"]?.let { r_2.r(it).content } ?: "",
            actions = jsonObject["actions"]?.let { element ->
                json.decodeFromJsonElement(
                    d_2.n(json.serializersModule, typeOf<List<WorkflowActionNetworkModel>?>()),
                    element
                ) as List<WorkflowActionNetworkModel>?
            },
            expanded = jsonObject["expanded"]?.let { r_2.l(r_2.r(it)) } ?: false,
            isExpandable = jsonObject["isExpandable"]?.let { r_2.l(r_2.r(it)) } ?: false,
            subtitle = jsonObject["subtitle"]?.let { r_2.r(it).content }
        )
        // value is set on the built model after construction, so it must run after the constructor
        // call.
        deserializeValue(input, model, jsonObject)
        return model
    }

    private fun deserializeValue(
        input: JsonDecoder,
        model: WorkflowHeaderUiComponentNetworkModel,
        jsonObject: JsonObject
    ) {
        // If value is explicit JSON null, keep it as null (no crash).
        if (jsonObject["value"] is JsonNull) {
            model.value = null
            return
        }
        // A missing `value` key also leaves null through the safe call; only a present, non-null
        // element is read.
        val valueElement = jsonObject["value"]
        model.value = valueElement?.let { r_2.r(it).content }
    }
}
