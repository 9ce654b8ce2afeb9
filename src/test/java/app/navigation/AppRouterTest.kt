/*
 * Checks which Cicerone commands RouterHolder.router sends for show, goBack and resetTo. A
 * recording navigator is put on the shared router state before each test and removed after it, and
 * the recorded commands are compared as text in the order they arrived.
 */
package app.navigation

import android.os.Looper
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AppRouterTest {

    /**
     * A new list for each test, since JUnit makes a new instance for each test method.
     */
    private val applied = mutableListOf<Command>()
    private val a = TestScreen("a")
    private val b = TestScreen("b")
    /**
     * Its first argument throws if invoked, so the test also fails if routing ever calls it.
     */
    private val dialog = DialogScreen({ throw UnsupportedOperationException() }, "dialog", true)

    @Before
    fun attach() {
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) {
                applied += commands
            }
        })
    }

    /**
     * Without this, the shared router state would keep a navigator that writes into this test's
     * list.
     */
    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Test
    fun showWrapsDialogScreensAndForwardsOthers() {
        RouterHolder.router.show(a)
        RouterHolder.router.show(dialog)
        RouterHolder.router.goBack()
        assertEquals(listOf(Forward(a), ShowDialog(dialog), Back()).map(::text), appliedText())
    }

    @Test
    fun resetToClearsThenReplacesTheRootAndStacksTheRest() {
        RouterHolder.router.resetTo(a, dialog, b)
        assertEquals(listOf(BackTo(null), Replace(a), ShowDialog(dialog), Forward(b)).map(::text), appliedText())
    }

    // Cicerone hands the commands to the navigator on the main looper.
    private fun appliedText(): List<String> {
        // Runs the posted work now. Reading applied before this would miss commands not yet
        // delivered.
        shadowOf(Looper.getMainLooper()).idle()
        return applied.map(::text)
    }

    /**
     * Every Back instance is rendered as "Back" so separate instances compare equal; other
     * commands compare by toString.
     */
    private fun text(command: Command) = if (command is Back) "Back" else command.toString()

    private data class TestScreen(override val screenKey: String) : Screen
}
