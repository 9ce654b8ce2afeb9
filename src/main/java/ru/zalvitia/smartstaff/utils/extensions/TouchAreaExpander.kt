/*
 * Widens a child's touch area inside its parent by registering an enlarged hit rectangle as a
 * TouchDelegate on the parent. The parent's delegate is turned into a TouchDelegateComposite so
 * that several children can each keep one.
 */
package ru.zalvitia.smartstaff.utils.extensions

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

import ru.zalvitia.smartstaff.ui.common.TouchDelegateComposite

class TouchAreaExpander(
    private val parent: View,
    private val child: View,
    private val expansion: Int
) : Runnable {

    override fun run() {
        val rect = Rect()
        // getHitRect gives the child's bounds in the parent's coordinates. For example, 0,0,48,48
        // with an expansion of 8 becomes -8,-8,56,56.
        child.getHitRect(rect)
        rect.top -= expansion
        rect.bottom += expansion
        rect.left -= expansion
        rect.right += expansion

        val currentDelegate = ChildTouchDelegate(rect, child)

        val parentTouchDelegate = parent.touchDelegate
        // A plain delegate already set on the parent is kept inside the new composite.
        if (parentTouchDelegate !is TouchDelegateComposite) {
            parent.touchDelegate = TouchDelegateComposite(parent).apply {
                if (parentTouchDelegate != null) {
                    addDelegate(parentTouchDelegate)
                }
            }
        }
        // A later run for the same child replaces its delegate, so the other children keep theirs.
        (parent.touchDelegate as TouchDelegateComposite).delegates.run {
            removeAll { (it as? ChildTouchDelegate)?.child === child }
            add(currentDelegate)
        }
    }

    /**
     * Holds the child so that later runs can find and replace this child's entry.
     */
    private class ChildTouchDelegate(bounds: Rect, val child: View) : TouchDelegate(bounds, child)
}
