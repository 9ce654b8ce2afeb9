package ru.zalvitia.smartstaff.ui

import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.zalvitia.smartstaff.R

/** The app's theme around a bare container, as the app activity gives its screens. */
class ScreenHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppBaseTheme)
        super.onCreate(savedInstanceState)
    }
}

/** Opens [screen] as the router would: its fragment from the route, added to a resumed host ([host], a new one unless given). */
fun openScreen(screen: FragmentScreen, host: ActivityController<ScreenHostActivity> = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()): Fragment {
    val manager = host.get().supportFragmentManager
    val fragment = screen.createFragment(manager.fragmentFactory)
    manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/**
 * Records the screens the router is asked to open forward from now on (commands left pending by
 * earlier screens are dropped); detach with RouterHolder.routerState.removeNavigator().
 */
fun recordForwardedScreens(): List<Screen> = mutableListOf<Screen>().also { screens ->
    RouterHolder.routerState.setNavigator(object : Navigator {
        override fun applyCommands(commands: Array<out Command>) {
            commands.filterIsInstance<Forward>().forEach { screens += it.screen }
        }
    })
    screens.clear()
}

/**
 * Records the router's commands from here on. Setting the navigator flushes commands that earlier
 * tests left pending, and those are dropped; detach with RouterHolder.routerState.removeNavigator().
 */
fun recordRoutes(): MutableList<Command> {
    // Presenters may route from their IO scope while the test reads on the main thread.
    val recorded = CopyOnWriteArrayList<Command>()
    RouterHolder.routerState.setNavigator(object : Navigator {
        override fun applyCommands(commands: Array<out Command>) { recorded += commands }
    })
    recorded.clear()
    return recorded
}

/** The texts of all text views under this view, shown or not, in layout order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The first text view under this view whose text is [text], shown or not. */
fun View.findTextView(text: String): TextView? = when (this) {
    is TextView -> takeIf { it.text.toString() == text }
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findTextView(text) }
    else -> null
}

/** The rows this list has laid out, in order. */
fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

/** The texts of the shown text views under this view, in layout order. */
fun View.shownTexts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}

/**
 * A finger on the middle of this view, scrolled into sight first: the window hands the touch to whatever view is on
 * top there, as on a device (a view with no size, or one under another, does not get it).
 */
fun View.tap() {
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2).also(::getLocationInWindow)
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
        rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + width / 2f, at[1] + height / 2f, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}
