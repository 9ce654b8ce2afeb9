package app.navigation

import androidx.fragment.app.m_2
import androidx.fragment.app.u_2
import g8.f_2

/**
 * show and resetTo (after its first screen) wrap this type in ShowDialog.
 */
interface DialogScreenSpec : f_2 {
    /**
     * Создание нового экземпляра диалог.
     *
     * @return Экземпляр диалога.
     */
    fun createDialog(factory: u_2): m_2
}
