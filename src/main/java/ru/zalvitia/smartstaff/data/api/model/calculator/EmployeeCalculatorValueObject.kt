/*
 * Serializable calculator value entry; every field defaults to null, so JSON lacking any key still
 * decodes.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeCalculatorValueObject(
    val groupingField: String? = null,
    val hint: String? = null,
    val id: String? = null,
    val image: CalculatorUiComponentNetworkModel.ImageNetworkModel? = null,
    val name: String? = null,
)
