/*
 * Gives fragments a matched pair of helpers: one builds the forward-message screen, and one
 * registers a listener for its result. Both default the request key to one built from the
 * fragment's `System.identityHashCode`. A fragment instance that calls both with defaults
 * therefore gets matching keys, but a recreated fragment gets a new key.
 */
package ru.zalvitia.smartstaff.ui.chat.common.delegate.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.core.utils.extensions.setFragmentResultListener
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.forward.ForwardMessageFragment

interface ForwardMessageFragmentResultScope {

    fun Fragment.ForwardMessageScreen(
        forwardedMessages: List<MessageCoordsEntity> = emptyList(),
        requestKey: String = ForwardMessageFragment.createFragmentResultRequestKey(
            System.identityHashCode(this)
        ),
    ) =
        Screens.ForwardMessageScreen(forwardedMessages, requestKey)

    /**
     * The listener goes on `parentFragmentManager` unless given otherwise. `onForward` receives
     * the two Ints that `ForwardMessageFragment.createFragmentResultListener` extracts from the
     * result.
     */
    fun Fragment.setOnMessagesForwardedFragmentResultListener(
        fragmentManager: FragmentManager = parentFragmentManager,
        requestKey: String = ForwardMessageFragment.createFragmentResultRequestKey(
            System.identityHashCode(this)
        ),
        onForward: (Int, Int) -> Unit,
    ) {
        setFragmentResultListener(
            fragmentManager,
            requestKey,
            ForwardMessageFragment.createFragmentResultListener(onForward),
        )
    }
}
