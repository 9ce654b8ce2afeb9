/*
 * Holds seven serializable metric blocks and converts them into presentation models for the
 * calculator. interpret pairs each block with a fixed key string and walks the pairs in order. It
 * emits one presentation model per block that has a fact or a value, and drops blocks that have
 * neither. The key decides the model type through CalculatorValuePresentationModel.getValueType,
 * and a missing trending code is passed to Trending.get as 0.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import java.text.NumberFormat
import kotlin.ExperimentalStdlibApi
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending

//TODO придумать более игтересное заполнение данными
@Serializable
class CalculatorMainValueNetworkModel(
    val staff: CalculatorMainInfoNetworkModel,
    val gp: CalculatorMainInfoNetworkModel,
    val gpBoss: CalculatorMainInfoNetworkModel,
    val reserve: CalculatorMainInfoNetworkModel,
    val monthBalance: CalculatorMainInfoNetworkModel,
    val kpi: CalculatorMainInfoNetworkModel,
    val decret: CalculatorMainInfoNetworkModel
) {
    @ExperimentalStdlibApi
    fun interpret(): List<CalculatorValuePresentationModel> {
        // This list fixes the output order. Each key must stay beside its own block, because the
        // key alone picks the presentation type.
        val pairs = listOf(
            staff to INTERPRETATION_STAFF,
            gp to INTERPRETATION_GP,
            gpBoss to INTERPRETATION_GP_BOSS,
            reserve to INTERPRETATION_RESERVE,
            monthBalance to INTERPRETATION_MONTH_BALANCE,
            kpi to INTERPRETATION_KPI,
            decret to INTERPRETATION_MATERNITY
        )

        return buildList {

            // The range 0..6 covers exactly the seven pairs. A new block needs both a pair and a
            // wider range; otherwise it is silently skipped or the index goes out of bounds.
            for (i in 0..6) {
                val pair = pairs[i]

                // Fact is checked first, so a block with both fact and value keeps fact and max
                // but gets percent 0.
                when {
                    (pair.first.fact != null) -> {
                        add(
                            CalculatorValuePresentationModel(
                                type = CalculatorValuePresentationModel.getValueType(
                                    pair.second
                                ),
                                value = pair.first.value?.let {
                                    // Converts the value to Float and formats it with the
                                    // default-locale NumberFormat, so separators follow the device
                                    // locale. A null value gives an empty string.
                                    NumberFormat.getInstance().format(it.toFloat())
                                }.orEmpty(),
                                percent = 0f,
                                trending = Trending.get(pair.first.trending ?: 0),
                                fact = pair.first.fact,
                                max = pair.first.max,
                            )
                        )
                    }
                    (pair.first.value != null) -> {
                        add(
                            CalculatorValuePresentationModel(
                                type = CalculatorValuePresentationModel.getValueType(
                                    pair.second
                                ),
                                value = pair.first.value?.let {
                                    NumberFormat.getInstance().format(it.toFloat())
                                }.orEmpty(),
                                percent = pair.first.percent ?: 0f,
                                trending = Trending.get(pair.first.trending ?: 0),
                            )
                        )
                    }
                }
            }
        }
    }

    private companion object {
        const val INTERPRETATION_STAFF = "staff"
        const val INTERPRETATION_GP = "gp"
        const val INTERPRETATION_GP_BOSS = "gpBoss"
        const val INTERPRETATION_RESERVE = "reserve"
        const val INTERPRETATION_MONTH_BALANCE = "monthBalance"
        const val INTERPRETATION_KPI = "kpi"
        const val INTERPRETATION_MATERNITY = "decret"
    }
}
