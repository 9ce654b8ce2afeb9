/*
 * Enlarges a child view's touch area once it has been laid out, and registers it on a target view
 * through a MultiTouchDelegate so that several children of one target can each keep an enlarged
 * area.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import ru.zalvitia.smartstaff.core.ui.MultiTouchDelegate

class ExpandTouchAreaRunnable(
    private val target: View,
    private val hitView: View,
    private val expansion: Int,
) : Runnable {

    override fun run() {
        val bounds = Rect()
        hitView.getHitRect(bounds)
        // Grows the hit rectangle, in parent coordinates, by expansion on every side: 0,0,40,40
        // with 8 becomes -8,-8,48,48.
        bounds.top -= expansion
        bounds.bottom += expansion
        bounds.left -= expansion
        bounds.right += expansion

        val sub = HitViewTouchDelegate(bounds, hitView)
        val existing = target.touchDelegate
        // A plain delegate already on the target is kept inside the new MultiTouchDelegate.
        val multi = if (existing is MultiTouchDelegate) {
            existing
        } else {
            MultiTouchDelegate(target).also { multiDelegate ->
                target.touchDelegate = multiDelegate
                if (existing != null) multiDelegate.delegates.add(existing)
            }
        }

        // A later run for the same view replaces its delegate, so the other views keep theirs.
        multi.delegates.removeAll { (it as? HitViewTouchDelegate)?.hitView === hitView }
        multi.delegates.add(sub)
    }

    private class HitViewTouchDelegate(bounds: Rect, val hitView: View) : TouchDelegate(bounds, hitView)
}
