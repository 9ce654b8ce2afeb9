package ru.zalvitia.smartstaff.ui.holiday.planning.plan.utils

import android.view.View
import android.widget.ImageView
import ru.zalvitia.smartstaff.R

/** Collapsing of a holiday block: a tap on its header shows or hides its list. */
internal object HolidayPlanUtil {
    fun initCollapsableView(rootView: View, expandListener: () -> Unit) {
        val list = rootView.findViewById<View>(R.id.recyclerView)
        val arrow = rootView.findViewById<ImageView>(R.id.expandImageView)
        rootView.findViewById<View>(R.id.headerLayout).setOnClickListener {
            list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            arrow.setImageResource(if (list.visibility == View.VISIBLE) R.drawable.ic_pointer_up else R.drawable.ic_pointer_down)
            expandListener()
        }
    }
}
