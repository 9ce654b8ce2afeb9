package ru.zalvitia.smartstaff.ui.calculator.main.model

import ru.zalvitia.smartstaff.ui.product_detail.models.Trending

/**
 * One indicator of the calculator's main screen: its kind, the formatted value, and, where the
 * server sends them, the change in percent, the trend, and a fact out of a maximum.
 */
data class CalculatorValuePresentationModel(
    val type: CalculatorValueType,
    val value: String?,
    val percent: Float = 0f,
    val trending: Trending? = null,
    val fact: Float? = null,
    val max: Float? = null,
) {
    enum class CalculatorValueType {
        EMPLOYEES_COUNT, GP, GP_BOSS, RESERVE, MONTH_BALANCE, KPE, MATERNITY
    }

    companion object {
        /** The indicators the board pager shows. */
        val valuesTypesForPager = listOf(
            CalculatorValueType.EMPLOYEES_COUNT,
            CalculatorValueType.GP,
            CalculatorValueType.RESERVE,
            CalculatorValueType.MONTH_BALANCE,
        )

        /** The kind named by the key of the server's values object, e.g. "decret". */
        fun getValueType(key: String): CalculatorValueType = when (key) {
            "staff" -> CalculatorValueType.EMPLOYEES_COUNT
            "gp" -> CalculatorValueType.GP
            "gpBoss" -> CalculatorValueType.GP_BOSS
            "reserve" -> CalculatorValueType.RESERVE
            "monthBalance" -> CalculatorValueType.MONTH_BALANCE
            "kpi" -> CalculatorValueType.KPE
            "decret" -> CalculatorValueType.MATERNITY
            else -> throw IllegalArgumentException("Unknown calculator value: $key")
        }
    }
}
