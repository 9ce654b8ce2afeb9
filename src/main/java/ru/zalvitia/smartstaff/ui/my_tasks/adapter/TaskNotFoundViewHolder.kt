/*
 * Holds a static row view that has no data to bind.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class TaskNotFoundViewHolder(
    view: View,
): RecyclerView.ViewHolder(view)
