package ru.zalvitia.smartstaff.ui.select_employee.models

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * A row of the employee picker: an employee, the loading footer or the error footer.
 */
interface IStaffItem {

    val id: String

    object IStaffItemDiffUtil : DiffUtil.ItemCallback<IStaffItem>() {
        override fun areItemsTheSame(oldItem: IStaffItem, newItem: IStaffItem): Boolean = oldItem.id == newItem.id

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: IStaffItem, newItem: IStaffItem): Boolean = oldItem == newItem
    }
}
