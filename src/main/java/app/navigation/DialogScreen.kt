package app.navigation

import androidx.fragment.app.m_2
import androidx.fragment.app.u_2
import g8.d_2

class DialogScreen(private val dialogFactory: d_2<u_2, m_2>, screenKey: String?, private val cancelable: Boolean) : DialogScreenSpec {
    /**
     * With no key given, uses the factory's class name, which every instance of that class shares.
     */
    override val screenKey: String = screenKey ?: dialogFactory.javaClass.name

    override fun c(): Boolean = cancelable

    override fun createDialog(factory: u_2): m_2 {
        return dialogFactory.create(factory)
    }

}
