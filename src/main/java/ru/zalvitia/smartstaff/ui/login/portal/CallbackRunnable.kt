package ru.zalvitia.smartstaff.ui.login.portal

// Type 0 runs the fragment callback, any other type invokes the given function.
class CallbackRunnable(val callback: Any, val type: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            // Type 0 needs callback to be a LoginPortalFragment; any other object makes this cast
            // throw.
            0 -> (callback as LoginPortalFragment).scrollToPosition()
            else -> (callback as () -> Unit).invoke()
        }
    }
}
