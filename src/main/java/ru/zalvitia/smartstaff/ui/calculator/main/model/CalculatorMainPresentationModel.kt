/*
 * Converts a calculator network response into per-date pager content and renders single indicator
 * values as display text. extractContent pairs each data entry's date with its mapped cards and
 * its interpreted values. extractStringInterpretation takes one page's cards-and-values pair and
 * formats the value of the chosen type, returning a dash when it is missing.
 */
package ru.zalvitia.smartstaff.ui.calculator.main.model

import java.text.NumberFormat
import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.getDecimalPlaces
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorMainDataNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorMainNetworkModel
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.ui.calculator.values
import ru.zalvitia.smartstaff.R as UiKitR

class CalculatorMainPresentationModel(
    val id: String,
    val name: String,
    val content: List<Pair<String, Pair<List<CalculatorCardPresentationModel>, List<CalculatorValuePresentationModel>>>>,
) {
    companion object {
        private const val VALUE_NOT_FOUND = "-"

        @ExperimentalStdlibApi
        fun from(networkModel: CalculatorMainNetworkModel): CalculatorMainPresentationModel =
            CalculatorMainPresentationModel(
                id = networkModel.id,
                name = networkModel.name,
                content = extractContent(networkModel)
            )

        private fun extractContent(model: CalculatorMainNetworkModel): List<Pair<String, Pair<List<CalculatorCardPresentationModel>, List<CalculatorValuePresentationModel>>>> =
            model.data.map { dataNetworkModel: CalculatorMainDataNetworkModel ->
                dataNetworkModel.date to (
                    dataNetworkModel.cards.map(CalculatorCardPresentationModel::from) to
                        dataNetworkModel.value.interpret()
                    )
            }

        /**
         * Only the first value of the requested type is used, and each branch returns the dash
         * when there is none.
         */
        fun extractStringInterpretation(
            calculatorPagerContent: Pair<List<CalculatorCardPresentationModel>, List<CalculatorValuePresentationModel>>,
            type: CalculatorValuePresentationModel.CalculatorValueType,
        ): String {
            return when (type) {
                CalculatorValuePresentationModel.CalculatorValueType.EMPLOYEES_COUNT -> {
                    val staffValue = calculatorPagerContent.values.find { it.type == type } ?: return VALUE_NOT_FOUND
                    StringBuilder().apply {
                        // Fractions are dropped, a null fact prints the dash and a null max prints
                        // nothing, so fact 12 with max 20 gives 12, the "of" text, then 20.
                        append(staffValue.fact?.toInt() ?: VALUE_NOT_FOUND)
                        append(BasicApp.context.getString(R.string.of))
                        staffValue.max?.let { append(it.toInt()) }
                    }.toString()
                }

                CalculatorValuePresentationModel.CalculatorValueType.MONTH_BALANCE -> {
                    val moneyBalance = calculatorPagerContent.values.find { it.type == type } ?: return VALUE_NOT_FOUND
                    // A missing value returns the bare dash, with no currency suffix.
                    val balanceValue = moneyBalance.value ?: return VALUE_NOT_FOUND
                    "$balanceValue${BasicApp.context.getString(R.string.rub)}"
                }

                CalculatorValuePresentationModel.CalculatorValueType.MATERNITY -> {
                    val moneyBalance = calculatorPagerContent.values.find { it.type == type } ?: return VALUE_NOT_FOUND
                    // Returned as raw text, with no scaling or suffix.
                    moneyBalance.value ?: VALUE_NOT_FOUND
                }

                else -> {
                    val moneyBalance = calculatorPagerContent.values.find { it.type == type } ?: return VALUE_NOT_FOUND
                    // Unparseable values are reported as not found
                    val floatValue = runCatching {
                        (NumberFormat.getInstance().parse(moneyBalance.value) ?: return VALUE_NOT_FOUND).toFloat()
                    }.getOrNull() ?: return VALUE_NOT_FOUND
                    val resources = applicationResources()
                    // The thresholds test the magnitude but the division keeps the sign, so
                    // -2500000 gives abs 2.5E6, then -2.5 with the millions string.
                    val abs = Math.abs(floatValue)
                    // Shorten large amounts to billions, millions or thousands
                    when {
                        abs >= 1E09F -> {
                            val scaled = floatValue / 1E09F
                            // The digit count from getDecimalPlaces is built into the pattern, so
                            // 3.2E9 prints scaled 3.2, a space and the billions string.
                            String.format("%.${scaled.getDecimalPlaces()}f ${resources.getString(UiKitR.string.billions_ui)}", scaled)
                        }
                        abs >= 1E06F -> {
                            val scaled = floatValue / 1E06F
                            String.format("%.${scaled.getDecimalPlaces()}f ${resources.getString(UiKitR.string.millions_ui)}", scaled)
                        }
                        abs >= 1000.0F -> {
                            val scaled = floatValue / 1000.0F
                            String.format("%.${scaled.getDecimalPlaces()}f ${resources.getString(UiKitR.string.thousands_ui)}", scaled)
                        }
                        else -> "${floatValue.toInt()}${resources.getString(UiKitR.string.rub)}"
                    }
                }
            }
        }
    }
}
