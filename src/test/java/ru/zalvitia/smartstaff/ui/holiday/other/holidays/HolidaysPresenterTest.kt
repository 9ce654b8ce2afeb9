package ru.zalvitia.smartstaff.ui.holiday.other.holidays

import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class HolidaysPresenterTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    private fun balance(days: Double) = """[{"holidays":[{"days":$days,"daysReserved":0,"daysYearly":28,
        "type":{"id":"1","name":"Main"},"intervals":[
        {"dateStart":"01.06.2025","dateEnd":"31.05.2026","days":3.0,"daysYearly":14},
        {"dateStart":"01.06.2026","dateEnd":"31.05.2027","days":$days,"daysYearly":28}]}]}]"""

    @Test
    fun balanceIsShownAndReloadedWhenHolidaysChange() {
        useLocalApi(server)
        server.answer(balance(10.5))
        server.answer(balance(4.0))
        var counts: Pair<Int, Int>? = null
        val view = object : HolidaysView {
            override fun setMainHolidaysCount(mainHolidayDaysCount: Int, maxHolidayDaysCount: Int) {
                counts = mainHolidayDaysCount to maxHolidayDaysCount
            }
            override fun setCreateNewHolidayButtonVisibility(isVisible: Boolean) {}
            override fun updateState(state: HolidaysView.State) {}
        }
        val presenter = HolidaysPresenter()
        presenter.bind(view)

        // Whole days of every interval; the newest interval of each type gives the yearly days.
        awaitOnMain { counts?.takeIf { it == (13 to 28) } }
        assertEquals("/v6/holidays/rest", server.takeRequest().path)

        // A recalled or created request signals holidaysFlow, and the balance is fetched again.
        HolidaysInteractor.holidaysFlow.tryEmit(true)
        awaitOnMain { counts?.takeIf { it == (7 to 28) } }
        assertEquals("/v6/holidays/rest", server.takeRequest().path)
        presenter.destroyPresenter()
    }
}
