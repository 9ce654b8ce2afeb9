/*
 * Gives fragments a matched pair of helpers for topic search: one builds the search screen, and
 * one registers a listener for its result. Both default the request key to one derived from this
 * fragment instance's identity hash, so the two match without passing a key.
 */
package ru.zalvitia.smartstaff.ui.chat.common.delegate.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.core.utils.extensions.setFragmentResultListener
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic_search.TopicSearchFragment

interface TopicSearchFragmentResultScope {

    /**
     * A null `shouldExitOnSelect` is passed unchanged to `Screens.TopicSearchScreen`.
     */
    fun Fragment.TopicSearchScreen(
        shouldExitOnSelect: Boolean? = null,
        requestKey: String = TopicSearchFragment.createFragmentResultRequestKey(
            System.identityHashCode(this)
        ),
    ) =
        Screens.TopicSearchScreen(requestKey, shouldExitOnSelect)

    /**
     * `onSelect` gets the String that `TopicSearchFragment.createFragmentResultListener` extracts
     * from the result, registered on `parentFragmentManager` by default.
     */
    fun Fragment.setOnTopicSelectedBySearchFragmentResultListener(
        fragmentManager: FragmentManager = parentFragmentManager,
        requestKey: String = TopicSearchFragment.createFragmentResultRequestKey(
            System.identityHashCode(this)
        ),
        onSelect: (String) -> Unit,
    ) {
        setFragmentResultListener(
            fragmentManager,
            requestKey,
            TopicSearchFragment.createFragmentResultListener(onSelect),
        )
    }
}
