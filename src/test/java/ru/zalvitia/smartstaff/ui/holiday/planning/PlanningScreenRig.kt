package ru.zalvitia.smartstaff.ui.holiday.planning

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import account.AccountModel
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/**
 * A host activity for the planning screens, the API answered by "METHOD /path" (BaseResponse data;
 * a server error while the key is in [failing]), the requests sent ("METHOD /path" to body) and
 * the router's commands.
 */
class PlanningScreenRig(private val answers: Map<String, String>) {
    val server = MockWebServer()
    val sent = CopyOnWriteArrayList<Pair<String, String>>()
    val failing = CopyOnWriteArraySet<String>()
    val commands = CopyOnWriteArrayList<Command>()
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
        runBlocking { MultiAccountRepository.setActiveAccount(AccountModel(id = 1, portal = "localhost", _token = "tok".encodeToByteArray())) }
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { this@PlanningScreenRig.commands += commands }
        })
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

    fun close() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
        runBlocking { MultiAccountRepository.setActiveAccount(null) }
    }
}

/** The texts of all shown text views under this view, list rows included. */
fun View.shownTexts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}
