/*
 * Turns a serialized payload of seven calculator metrics into presentation models for display. The
 * interpret method pairs each metric with a string key and walks the pairs in a fixed order. It
 * builds one entry for each metric that has a fact or a value.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending
import java.text.NumberFormat

@Serializable
class CalculatorMainValueNetworkModel(
	val staff: CalculatorMainInfoNetworkModel,
	val gp: CalculatorMainInfoNetworkModel,
	val gpBoss: CalculatorMainInfoNetworkModel,
	val reserve: CalculatorMainInfoNetworkModel,
	val monthBalance: CalculatorMainInfoNetworkModel,
	val kpi: CalculatorMainInfoNetworkModel,
	val decret: CalculatorMainInfoNetworkModel,
) {
	@ExperimentalStdlibApi
	fun interpret(): List<CalculatorValuePresentationModel> = buildList {
		// This list order is the order of the output list, and each key string picks the value
		// type through getValueType.
		listOf(staff to INTERPRETATION_STAFF, gp to INTERPRETATION_GP, gpBoss to INTERPRETATION_GP_BOSS, reserve to INTERPRETATION_RESERVE, monthBalance to INTERPRETATION_MONTH_BALANCE, kpi to INTERPRETATION_KPI,
			decret to INTERPRETATION_DECRET)
			.forEach {
				// A metric with a fact takes precedence: percent is zeroed, the trend is
				// TRENDING_NOT, and fact and max are passed on.
				if (it.first.fact != null) {
				add(
					CalculatorValuePresentationModel(
						CalculatorValuePresentationModel.getValueType(it.second),
						it.first.value?.toFloat()?.let {
							// This uses default-locale grouping, so in a US locale 1234.5 becomes
							// "1,234.5".
							NumberFormat.getInstance().format(it) ?: ""
						} ?: "",
					percent = 0F,
					trending = Trending.TRENDING_NOT,
					fact = it.first.fact,
					max = it.first.max
				)
			) } else {
					// A metric with neither a fact nor a value is dropped, so the result can have
					// fewer than seven entries.
					if (it.first.value != null) {
						add(
							CalculatorValuePresentationModel(
								CalculatorValuePresentationModel.getValueType(it.second),
								it.first.value?.toFloat()?.let {
									NumberFormat.getInstance().format(it) ?: ""
								} ?: "",
								percent = it.first.percent ?: 0F,
								trending = Trending.get(it.first.trending ?: 0),
							)
						)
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
		const val INTERPRETATION_DECRET = "decret"
	}
}
