package ru.zalvitia.smartstaff.core.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class LimitedRecyclerView(context: Context, attributes: AttributeSet) : RecyclerView(context, attributes) {

	/**
	 * Pixels, since it goes straight into a MeasureSpec: 300 means 300 px, not dp.
	 */
	var maxHeight = 300

	// The incoming height spec is ignored; the height is capped at maxHeight.
	override fun onMeasure(widthSpec: Int, heightSpec: Int) {
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
	}
}
