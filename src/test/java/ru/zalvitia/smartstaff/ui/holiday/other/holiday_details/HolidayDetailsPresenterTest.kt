package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details

import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.ActionItem
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.HolidayPeriodItem
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class HolidayDetailsPresenterTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    private fun rest(extraDays: Double) = """[{"holidays":[
        {"days":13.5,"daysReserved":0,"daysYearly":28,"type":{"id":"1","name":"Main"},"intervals":[
          {"dateStart":"2025-06-01T00:00:00","dateEnd":"2026-05-31T00:00:00","days":3.0,"daysYearly":28},
          {"dateStart":"2026-06-01T00:00:00","dateEnd":"2027-05-31T00:00:00","days":10.5,"daysYearly":28}]},
        {"days":$extraDays,"daysReserved":0,"daysYearly":3,"type":{"id":"2","name":"Extra"},"intervals":[
          {"dateStart":"2026-06-01T00:00:00","dateEnd":"2027-05-31T00:00:00","days":$extraDays,"daysYearly":3}]}]}]"""

    @Test
    fun balanceByTypeIsShownAndReloadedOnRequest() {
        useLocalApi(server)
        server.answer(rest(-2.5))
        server.answer(rest(2.0))
        var chart: Pair<List<PieChartHoliday>, Int>? = null
        val view = object : HolidayDetailsView {
            override fun generateViewId() = "details"
            override fun updateActionItems(actionItems: List<ActionItem>) {}
            override fun updateRestOfHolidaysForPieChart(pieChartHolidays: List<PieChartHoliday>, totalAvailableDays: Int) {
                chart = pieChartHolidays to totalAvailableDays
            }
            override fun updateRestOfHolidaysForPeriods(holidayPeriods: List<HolidayPeriodItem>) {}
            override fun updateHolidayRights(holidayRights: HolidayRights) {}
            override fun setCreateNewHolidayButtonVisibility(isVisible: Boolean) {}
            override fun setDownloadCalendarEnabled(isEnabled: Boolean) {}
            override fun openFile(filePathname: String) {}
            override fun updateState(state: HolidayDetailsView.State) {}
            override fun showErrorMessage(appError: AppError) {}
        }
        val presenter = HolidayDetailsPresenter()
        presenter.bind(view)

        // Days are summed per type and truncated; a negative type counts but is not drawn.
        val (types, total) = awaitOnMain { chart }
        assertEquals("/v6/holidays/rest", server.takeRequest().path)
        assertEquals(listOf("Main"), types.map { it.holidayType })
        assertEquals(11, total)

        HolidaysInteractor.reloadDataRequests.tryEmit(Unit)
        awaitOnMain { chart?.takeIf { it.second == 15 } }
        assertEquals(listOf("Extra", "Main"), chart!!.first.map { it.holidayType })
        presenter.destroyPresenter()
    }
}
