/*
 * Shows WebView custom views, such as fullscreen video, inside a host container and reports
 * entering and leaving fullscreen. The container and the callback are optional; the callback still
 * fires even when no container is set.
 */
package ru.zalvitia.smartstaff.utils

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible

class FullscreenVideoChromeClient : WebChromeClient() {
    var container: ViewGroup? = null
    var onFullscreenChanged: ((inFullscreen: Boolean) -> Unit)? = null

    /**
     * The view is added to the container without removing earlier children; onHideCustomView later
     * clears them all.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        container?.apply {
            visible()
            addView(view)
        }
        onFullscreenChanged?.invoke(true)
    }

    override fun onHideCustomView() {
        container?.apply {
            // Removing every child drops the fullscreen view and also anything else that was
            // placed in the container.
            removeAllViews()
            gone()
        }
        onFullscreenChanged?.invoke(false)
    }
}
