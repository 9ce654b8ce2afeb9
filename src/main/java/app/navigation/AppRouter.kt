package app.navigation

import f8.a_2
import f8.b_2
import f8.c_2
import f8.e_2
import f8.h_2
import f8.j_2
import f8.o_2
import ru.zalvitia.smartstaff.ui.ScreenByKey

class AppRouter : c_2() {

    /**
     * Перейти на предыдущий экран.
     *
     * @param key предыдущий экран.
     */
    fun navigateToKey(key: ScreenByKey) {
        a(b_2(key))
    }

    /**
     * Вернуться к указанному экрану, а затем к экрану перед ним.<br></br><br></br>
     * Порядок действий<br></br>
     * 1. Сбросить стек до указанного экрана.<br></br>
     * 1. Вернуться на предыдущий экран.
     *
     * @param screen Экран, до которого сбрасывается стек
     */
    fun showWithBack(screen: o_2) {
        a(b_2(screen), a_2())
    }

    /**
     * Возврат к предыдущему экрану в стеке
     *
     */
    fun goBack() {
        a(a_2())
    }

    /**
     * Перейти к указанному экрану.
     *
     * @param screen Новый экран стека
     */
    fun show(screen: o_2) {
        // Dialog screens are wrapped in ShowDialog, and every other screen goes through h_2.
        val command: e_2 = when (screen) {
            is DialogScreenSpec -> ShowDialog(screen)
            else -> h_2(screen)
        }
        a(command)
    }

    /**
     * Заменить весь стек экранов указанными<br></br><br></br>
     * Порядок действий<br></br>
     * 1. Очистить стек.<br></br>
     * 1. Добавить экраны в стек.
     *
     */
    fun resetTo(vararg screens: o_2) {
        // With no screens, only b_2(null) is sent.
        val commands = ArrayList<e_2>(screens.size)
        for (i in screens.indices) {
            val screen = screens[i]
            commands.add(
                when {
                    // The first screen always goes to j_2, even if it is a dialog screen. Later
                    // screens follow the same rules as show.
                    i == 0 -> j_2(screen)
                    screen is DialogScreenSpec -> ShowDialog(screen)
                    else -> h_2(screen)
                }
            )
        }
        // b_2(null) comes first, ahead of every screen command.
        a(b_2(null), *commands.toTypedArray())
    }

    /**
     * Очистить стек и сделать выбранный экран корневым.<br></br><br></br>
     * Порядок действий<br></br>
     * 1. Очистить стек.<br></br>
     * 1. Заменить корневой экран на новый.
     *
     * @param screen Корневой экран в стеке
     */
    fun backTo(screen: o_2) {
        // Starts the same way as resetTo, but with exactly one screen passed to j_2.
        a(b_2(null), j_2(screen))
    }

    /**
     * Заменить текущий экрана новым
     *
     * @param screen Новый экран стека
     */
    fun replaceScreen(screen: o_2) {
        // Unlike show, a dialog screen is not wrapped in ShowDialog here.
        a(j_2(screen))
    }

}
