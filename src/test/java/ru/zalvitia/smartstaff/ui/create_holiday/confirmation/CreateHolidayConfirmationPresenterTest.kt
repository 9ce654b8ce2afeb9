package ru.zalvitia.smartstaff.ui.create_holiday.confirmation

import app.localdb.UserDbModel
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class CreateHolidayConfirmationPresenterTest {

    private val server = MockWebServer().apply { start() }
    private val commands = mutableListOf<Command>()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
    }

    @Test
    fun confirmedRequestIsPostedWithTheMainDaysAndOpensTheSuccessScreen() {
        useLocalApi(server)
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { this@CreateHolidayConfirmationPresenterTest.commands += commands }
        })
        runBlocking {
            SmartStaffDatabase.database.profileDao.updateIfExistsOrInsertUser(UserDbModel(
                id = "me", fullName = "Ivan Petrov", firstName = "Ivan", gender = "m", productID = "p",
                productName = "P", company = "c", department = "d", position = "dev", isVaccinated = false,
                employmentDate = null, address = "", room = "", cellPhone = "", email = "", workPhone = "",
                imageUrl = ""))
        }
        server.answer("""{"coordinator":null,"date":"2026-12-01","dateEnd":"2027-02-05","dateStart":"2027-02-01",
            "days":5,"description":"","details":[],"employee":null,"files":null,"id":"r1","isMyRequest":true,
            "isRequestForMe":false,"number":"7","reviewDate":null,"status":"Подготовлено","substitution":null}""")
        val request = CreateHolidayRequest(
            startDate = 1_800_000_000_000L, endDate = 1_800_345_600_000L,
            mainHolidaysInDays = 5, mainHolidaysId = "main", additionalHolidaysInDays = 2,
            additionalHolidaysId = "extra", totalHolidayDays = 7)

        CreateHolidayConfirmationPresenter(request).requestHoliday()
        awaitOnMain { commands.firstOrNull() }

        val post = server.takeRequest()
        assertEquals("POST", post.method)
        assertEquals("/v6/holidays/requests", post.path)
        val body = post.body.readUtf8()
        // Only the main holiday type is sent when it has days.
        assertTrue(body, body.contains("""[{"days":5,"holidayTypeId":"main"}]"""))
        assertEquals(1, commands.size)
    }
}
