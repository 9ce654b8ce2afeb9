/*
 * Decodes one calculator board from JSON with the app's jsonFormat, then checks how interpret
 * turns it into indicators. It checks which entries survive and how fact, max, percent and
 * trending carry over into each indicator.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel.CalculatorValueType
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending

@RunWith(AppTestRunner::class)
class CalculatorMainValueNetworkModelTest {

    @OptIn(ExperimentalStdlibApi::class)
    @Test
    fun decodedValuesBecomeBoardIndicators() {
        // gpBoss, reserve, kpi and decret are empty objects with neither fact nor value. staff
        // carries both a fact and a percent, and monthBalance has a value but no fact.
        val model = jsonFormat.decodeFromString<CalculatorMainValueNetworkModel>(
            """{"staff":{"value":12,"fact":12,"max":20,"percent":5},
               "gp":{"value":7,"percent":3.5,"trending":1},
               "gpBoss":{},"reserve":{},"monthBalance":{"value":100,"trending":-1},"kpi":{},"decret":{}}"""
        )

        val values = model.interpret()

        // Entries with neither fact nor value are left out; a fact drops the percent.
        assertEquals(
            listOf(CalculatorValueType.EMPLOYEES_COUNT, CalculatorValueType.GP, CalculatorValueType.MONTH_BALANCE),
            values.map { it.type }
        )
        // staff sent percent 5 together with fact 12, and because a fact is present interpret
        // reports the percent as 0.
        assertEquals(0f, values[0].percent)
        assertEquals(12f, values[0].fact)
        assertEquals(20f, values[0].max)
        assertEquals(3.5f, values[1].percent)
        // Traced from the JSON, trending 1 on gp becomes TRENDING_UP and -1 on monthBalance
        // becomes TRENDING_DOWN.
        assertEquals(Trending.TRENDING_UP, values[1].trending)
        assertEquals(Trending.TRENDING_DOWN, values[2].trending)
    }
}
