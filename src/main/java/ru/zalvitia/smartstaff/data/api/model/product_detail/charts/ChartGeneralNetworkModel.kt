package ru.zalvitia.smartstaff.data.api.model.product_detail.charts

import kotlinx.serialization.Serializable

/**
 * Модель данных, описывающая весь график (`chart`).
 * Верхний уровень.
 *
 * @property title Заголовок графика.
 * @property type Тип графика - определяет как будет рисоваться верхний слой
 *           BAR_TYPE - столбцы, LINE_TYPE - линия
 * @property charts Список данных, нужных для прорисовки графика.
 * @property yAxisBaseLines Прямые, изображающие какой-то уровень или норму.
 * @property columns Название осей.
 */
@Serializable
data class ChartGeneralNetworkModel(
    val title: String = "",
    val type: String = "",
    val charts: List<ChartBarLineNetworkModel> = listOf(),
    val yAxisBaseLines: List<YAxisBaseLineNetworkModel> = listOf(),
    val columns: List<ChartColumnNetworkModel> = listOf()
) {
    companion object {
        /**
         * The const values are inlined at compile time, so listing them above their declarations
         * still fills the set. The default empty type and differently cased strings are not
         * members.
         */
        val SUPPORTED_CHART_TYPES = setOf(LINE_TYPE, BAR_TYPE)
        const val BAR_TYPE = "bar"
        const val LINE_TYPE = "line"
    }
}
