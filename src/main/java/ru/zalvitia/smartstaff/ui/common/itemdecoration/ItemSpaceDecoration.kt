/*
 * Adds mSpace pixels of spacing around list children in getItemOffsets. In vertical mode the child
 * for which parent.K returns 0 gets space above and below, and every other child gets it only
 * below; in horizontal mode every child gets it on both sides.
 */
package ru.zalvitia.smartstaff.ui.common.itemdecoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.MessagingAnalytics

/**
 * ItemDecoration, that add space between elements.
 */
class ItemSpaceDecoration : RecyclerView.k {

    private var mSpace: Int = 0
    private var mVerticalOrientation: Boolean = true

    constructor(space: Int, verticalOrientation: Boolean) : super() {
        mSpace = space
        mVerticalOrientation = verticalOrientation
    }

    constructor(spaceInDp: Int) : super() {
        mSpace = MessagingAnalytics.g1(spaceInDp)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.v
    ) {
        outRect.top = mSpace
        if (mVerticalOrientation) {
            // With mSpace 8, the first child gets 8 above and 8 below and each later one gets 8
            // below, so every gap and both list ends are 8.
            if (parent.K(view) == 0) {
                outRect.set(0, mSpace, 0, mSpace)
            } else {
                outRect.set(0, 0, 0, mSpace)
            }
        } else {
            if (parent.K(view) == 0) {
                outRect.set(mSpace, 0, mSpace, 0)
            } else {
                outRect.set(mSpace, 0, mSpace, 0)
            }
        }
    }
}
