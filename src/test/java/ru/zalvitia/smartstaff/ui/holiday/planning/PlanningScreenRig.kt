package ru.zalvitia.smartstaff.ui.holiday.planning

import androidx.fragment.app.Fragment
import app.localdb.UserDbModel
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.holiday.signIn
import ru.zalvitia.smartstaff.ui.holiday.signOut
import ru.zalvitia.smartstaff.ui.recordRoutes

/**
 * A host activity for the planning screens, the API answered by "METHOD /path" (BaseResponse data;
 * a server error while the key is in [failing]), the requests sent ("METHOD /path" to body) and
 * the router's commands.
 */
class PlanningScreenRig(private val answers: Map<String, String>) {
    val server = MockWebServer()
    val sent = CopyOnWriteArrayList<Pair<String, String>>()
    val failing = CopyOnWriteArraySet<String>()
    val commands: MutableList<Command>
    val activity: ScreenHostActivity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val key = "${request.method} ${request.path}"
                sent += key to request.body.readUtf8()
                if (key in failing) return MockResponse().setResponseCode(500)
                val data = answers[key] ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody("""{"isError":false,"data":$data}""")
            }
        }
        server.start()
        useLocalApi(server)
        // A signed-in user: requests carry the portal token.
        signIn()
        commands = recordRoutes()
    }

    /** Opens [screen] in place of the shown one, or [over] it (the one below stays alive, as in the back stack). */
    fun open(screen: FragmentScreen, over: Boolean = false): Fragment {
        val manager = activity.supportFragmentManager
        val fragment = screen.createFragment(manager.fragmentFactory)
        manager.beginTransaction().apply {
            if (over) add(android.R.id.content, fragment) else replace(android.R.id.content, fragment)
        }.commitNow()
        commands.clear()
        return fragment
    }

    fun body(key: String) = sent.lastOrNull { it.first == key }?.second

    /** Saves the profile of the signed-in manager, Anna Smirnova, who signs the comments on declined holidays. */
    fun saveManager() = runBlocking {
        SmartStaffDatabase.database.profileDao.updateIfExistsOrInsertUser(UserDbModel(
            id = "m1", fullName = "Anna Smirnova", firstName = "Anna", gender = "f", productID = "p",
            productName = "P", company = "c", department = "d", position = "lead", isVaccinated = false,
            employmentDate = null, address = "", room = "", cellPhone = "", email = "", workPhone = "",
            imageUrl = ""))
    }

    fun close() {
        signOut()
        server.shutdown()
    }
}
