/*
 * Holds one form payload in three lists, header, body and footer. Header and footer items decode
 * through UiComponentSerializer, and body items decode as WorkflowFullUiComponentNetworkModel.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.data.api.serializers.FormTitleSerializer
import ru.zalvitia.smartstaff.data.api.serializers.UiComponentSerializer

/**
 * Every property has a default, so an object missing any key still decodes: lists become empty and
 * name, id and title become null, with title otherwise read through FormTitleSerializer.
 */
@Serializable
data class WorkflowFormNetworkModel @ExperimentalStdlibApi constructor(
    val footer: List<@Serializable(with = UiComponentSerializer::class) CalculatorUiComponentNetworkModel> = emptyList(),
    val body: List<WorkflowFullUiComponentNetworkModel> = emptyList(),
    val header: List<@Serializable(with = UiComponentSerializer::class) CalculatorUiComponentNetworkModel> = emptyList(),
    val name: String? = null,
    @Serializable(with = FormTitleSerializer::class)
    val title: String? = null,
    val id: String? = null
)
