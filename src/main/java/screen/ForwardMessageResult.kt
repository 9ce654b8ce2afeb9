package screen

import com.github.terrakok.cicerone.Screen

/**
 * A screen the router opens: a fragment, an activity (intent) or a dialog screen.
 */
typealias ForwardMessageResult = Screen
