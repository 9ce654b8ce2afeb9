/*
 * Placeholder row for a loading state that has no data to bind.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters.view_holders

import android.view.View
import android.view.ViewGroup
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout

/**
 * Holds nothing beyond its view, so there is no bind method.
 */
class LoadingViewHolder(view: View) : BaseProfileViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): LoadingViewHolder {
            // Inflates R.layout.item_loading into the parent.
            val view = parent.inflateLayout(R.layout.item_loading)
            return LoadingViewHolder(view)
        }
    }
}
