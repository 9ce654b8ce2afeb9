package ru.zalvitia.smartstaff.ui.holiday

import account.AccountModel
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository

/** Hosts the holiday screens with the app theme, as the app's activity does. */
class HolidayHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppBaseTheme)
        super.onCreate(savedInstanceState)
    }
}

/**
 * Opens [screen], a route of ui/Screens.kt, in a new host for a signed-in user (the API sends
 * anyone else to the login screen); the router's commands from then on go to [routes] (commands
 * left pending by earlier tests are dropped).
 */
fun openScreen(screen: FragmentScreen, routes: MutableList<Command>): Pair<HolidayHostActivity, Fragment> {
    MultiAccountRepository.activeAccount = AccountModel(id = 1, portal = "localhost", _token = "t".encodeToByteArray())
    RouterHolder.routerState.setNavigator(object : Navigator {
        override fun applyCommands(commands: Array<out Command>) { routes += commands }
    })
    routes.clear()
    val activity = Robolectric.buildActivity(HolidayHostActivity::class.java).setup().get()
    return activity to activity.show(screen)
}

/** Adds the fragment of [screen] on top of the host's content. */
fun AppCompatActivity.show(screen: FragmentScreen): Fragment {
    val fragment = screen.createFragment(supportFragmentManager.fragmentFactory)
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/** The screen that a recorded Forward command opens, and a fragment made by it. */
val Command.forwardedScreen: FragmentScreen
    get() = (this as Forward).screen as FragmentScreen

val Command.forwardedFragment: Fragment
    get() = forwardedScreen.createFragment(FragmentFactory())

/**
 * Answers each request by its path without the query, with a BaseResponse wrapping the JSON that
 * the matching function gives at that moment; a screen's parts ask in no fixed order.
 */
fun MockWebServer.answerByPath(vararg answers: Pair<String, () -> String>) {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val data = answers.firstOrNull { it.first == request.path!!.substringBefore('?') }?.second?.invoke()
                ?: return MockResponse().setResponseCode(404)
            return MockResponse().setBody("""{"isError":false,"data":$data}""")
        }
    }
}
