/*
 * When run, applies the stored visibility to the view and then calls onEndAnimation, so the
 * callback sees the final visibility.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.View

class VisibilityEndRunnable(
    private val view: View,
    private val visibility: Int,
    private val onEndAnimation: () -> Unit,
) : Runnable {

    override fun run() {
        view.apply { this.visibility = this@VisibilityEndRunnable.visibility }
        onEndAnimation.invoke()
    }
}
