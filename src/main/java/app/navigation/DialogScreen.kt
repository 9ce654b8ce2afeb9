/*
 * Turns a creator of dialog fragments into a dialog screen, handing each createDialog call's
 * fragment factory to that creator.
 */
package app.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator

class DialogScreen(private val dialogFactory: Creator<FragmentFactory, DialogFragment>, screenKey: String?, private val cancelable: Boolean) : DialogScreenSpec {
    /**
     * With no key given, the creator's class name becomes the key.
     */
    override val screenKey: String = screenKey ?: dialogFactory.javaClass.name

    override fun isCancelable(): Boolean = cancelable

    override fun createDialog(factory: FragmentFactory): DialogFragment {
        return dialogFactory.create(factory)
    }

}
