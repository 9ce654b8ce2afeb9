/*
 * Binds one holiday legend entry into a row inflated from item_dot_text. The companion factory
 * inflates the row into the parent, and bind writes the entry's name into the text view and paints
 * the dot view with its color.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday_schedule.models.HolidayLegendItem
import ru.zalvitia.smartstaff.utils.extensions.inflateLayout

class HolidayTypeViweHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    companion object {
        fun create(parent: ViewGroup): HolidayTypeViweHolder{
            return HolidayTypeViweHolder(parent.inflateLayout(R.layout.item_dot_text))
        }
    }

    fun bind(item: HolidayLegendItem) {
        // The private extension properties at the end of the file look up both child views by id
        // on every access. Neither lookup result is cached.
        containerView.textView.text = item.name
        containerView.dotView.setBackgroundColor(item.color)
    }
}

// Views of item_dot_text, looked up by id (formerly kotlinx.android.synthetic accessors).
private val android.view.View.textView: android.widget.TextView get() = findViewById(R.id.textView)
private val android.view.View.dotView: android.view.View get() = findViewById(R.id.dotView)
