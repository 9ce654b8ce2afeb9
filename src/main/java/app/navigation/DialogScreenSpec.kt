package app.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.Screen

/**
 * show and resetTo (after its first screen) wrap this type in ShowDialog.
 */
interface DialogScreenSpec : Screen {
    /** Whether the dialog may be cancelled. */
    fun isCancelable(): Boolean

    /**
     * Создание нового экземпляра диалог.
     *
     * @return Экземпляр диалога.
     */
    fun createDialog(factory: FragmentFactory): DialogFragment
}
