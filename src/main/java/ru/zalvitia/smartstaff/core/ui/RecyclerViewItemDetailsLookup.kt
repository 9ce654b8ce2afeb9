package ru.zalvitia.smartstaff.core.ui

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import z3.t

class RecyclerViewItemDetailsLookup<K>(
    private val recyclerView: RecyclerView,
): t<K>() {
    override fun a(e: MotionEvent): t.a_2<K>? {
        // Null when the touch hits no child or the holder gives no details.
        val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        return (recyclerView.N(view) as? ItemDetailsProvider<K>)?.itemDetails
    }
}
