/*
 * Common RecyclerView holder base that keeps the wrapped root view, extended by the error, loading
 * and news article holders here.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters.view_holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseProfileViewHolder(
    open val containerView: View,
) : RecyclerView.ViewHolder(containerView)
