package ru.zalvitia.smartstaff.data.api.model.product_detail.charts

import kotlinx.serialization.Serializable

/**
 * Модель данных, описывающая прямую (`BaseLine`), по оси Y.
 *
 * @property label Надпись.
 * @property value Значение, по оси Y.
 */
@Serializable
data class YAxisBaseLineNetworkModel(
    val label: String,
    val value: Int
)
