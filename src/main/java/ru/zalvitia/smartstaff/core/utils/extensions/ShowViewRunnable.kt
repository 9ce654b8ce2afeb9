/*
 * When run, makes the view visible, but only if the runnable was built with View.VISIBLE; any
 * other value changes nothing.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.View

class ShowViewRunnable(
    private val visibility: Int,
    private val view: View,
) : Runnable {

    override fun run() {
        view.apply { if (this@ShowViewRunnable.visibility == View.VISIBLE) this.visibility = View.VISIBLE }
    }
}
