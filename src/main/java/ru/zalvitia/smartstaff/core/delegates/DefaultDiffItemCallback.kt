package ru.zalvitia.smartstaff.core.delegates

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Diff callback used when the delegate is given none: items and contents compare by equals. */
class DefaultDiffItemCallback<T> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
}
