package app.navigation

import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.BaseRouter
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.ui.ScreenByKey

class AppRouter : BaseRouter() {

    /**
     * Перейти на предыдущий экран.
     *
     * @param key предыдущий экран.
     */
    fun navigateToKey(key: ScreenByKey) {
        executeCommands(BackTo(key))
    }

    /**
     * Вернуться к указанному экрану, а затем к экрану перед ним.<br></br><br></br>
     * Порядок действий<br></br>
     * 1. Сбросить стек до указанного экрана.<br></br>
     * 1. Вернуться на предыдущий экран.
     *
     * @param screen Экран, до которого сбрасывается стек
     */
    fun showWithBack(screen: Screen) {
        executeCommands(BackTo(screen), Back())
    }

    /**
     * Возврат к предыдущему экрану в стеке
     *
     */
    fun goBack() {
        executeCommands(Back())
    }

    /**
     * Перейти к указанному экрану.
     *
     * @param screen Новый экран стека
     */
    fun show(screen: Screen) {
        // Dialog screens are wrapped in ShowDialog, and every other screen goes through Forward.
        val command: Command = when (screen) {
            is DialogScreenSpec -> ShowDialog(screen)
            else -> Forward(screen)
        }
        executeCommands(command)
    }

    /**
     * Заменить весь стек экранов указанными<br></br><br></br>
     * Порядок действий<br></br>
     * 1. Очистить стек.<br></br>
     * 1. Добавить экраны в стек.
     *
     */
    fun resetTo(vararg screens: Screen) {
        // With no screens, only BackTo(null) is sent.
        val commands = ArrayList<Command>(screens.size)
        for (i in screens.indices) {
            val screen = screens[i]
            commands.add(
                when {
                    // The first screen always goes to Replace, even if it is a dialog screen. Later
                    // screens follow the same rules as show.
                    i == 0 -> Replace(screen)
                    screen is DialogScreenSpec -> ShowDialog(screen)
                    else -> Forward(screen)
                }
            )
        }
        // BackTo(null) comes first, ahead of every screen command.
        executeCommands(BackTo(null), *commands.toTypedArray())
    }

    /**
     * Очистить стек и сделать выбранный экран корневым.<br></br><br></br>
     * Порядок действий<br></br>
     * 1. Очистить стек.<br></br>
     * 1. Заменить корневой экран на новый.
     *
     * @param screen Корневой экран в стеке
     */
    fun backTo(screen: Screen) {
        // Starts the same way as resetTo, but with exactly one screen passed to Replace.
        executeCommands(BackTo(null), Replace(screen))
    }

    /**
     * Заменить текущий экрана новым
     *
     * @param screen Новый экран стека
     */
    fun replaceScreen(screen: Screen) {
        // Unlike show, a dialog screen is not wrapped in ShowDialog here.
        executeCommands(Replace(screen))
    }

    /** Callers' names for [show]. */
    fun navigateTo(screen: Screen) = show(screen)

    fun goTo(screen: Screen) = show(screen)

    fun openScreen(screen: Screen) = show(screen)

    /** A screen given by its key is a return to it, as in [navigateToKey]. */
    fun navigateTo(key: ScreenByKey) = navigateToKey(key)

    /** Callers' name for [goBack]. */
    fun exit() = goBack()

    /** Clears the whole chain and leaves the app, as Cicerone's finishChain does. */
    fun finishAll() {
        executeCommands(BackTo(null), Back())
    }

}
