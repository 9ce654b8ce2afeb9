package ru.zalvitia.smartstaff.ui.colleagues.models

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Базовые атрибуты для объектов, отображаемых в списке сотрудников.
 */
interface IStaffItem {

    /**
     * Уникальный идентификатор.
     */
    val id: String

    /**
     * @return была ли **выбрана** строка в списке (проверка чекбокса)
     */
    var isSelected: Boolean
        get() = false
        set(value) = Unit

    /**
     * Признак некликабельности элемента с [id].
     */
    var isDisableSelected: Boolean
        get() = false
        set(value) = Unit

    /**
     * @return создаёт и возвращает полную копию объекта [IStaffItem]
     * Используется при копировании текущего списка сотрудников для обработки при помощи RecyclerView [DiffUtil].
     */
    fun deepCopy(): IStaffItem

    /**
     * Items have mutable properties. If old list items were changed in place, old and new would
     * compare equal and no update would be dispatched, so the list is copied with deepCopy first.
     */
    object IStaffItemDiffUtil : DiffUtil.ItemCallback<IStaffItem>() {
        override fun areItemsTheSame(
            oldItem: IStaffItem,
            newItem: IStaffItem
        ): Boolean {
            // Rows are matched by id only, so items of different types with equal ids count as the
            // same row.
            return oldItem.id == newItem.id
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: IStaffItem,
            newItem: IStaffItem
        ): Boolean {
            // This relies on equals, which for data classes compares constructor properties only.
            // Body properties such as ProductBossesItem.id take no part.
            return oldItem == newItem // implemented on data classes
        }

        /**
         * The default returns null, so any content change rebinds the whole row.
         */
        override fun getChangePayload(oldItem: IStaffItem, newItem: IStaffItem): Any? {
            return super.getChangePayload(oldItem, newItem)
        }
    }

    /**
     * Является ли переданный [item] тем же элементом. По умолчанию false.
     */
    fun areItemsTheSame(item: IStaffItem) = false

    /**
     * Данные об изменениях между [oldItem] и [newItem]. По умолчанию null.
     */
    fun getChangePayload(oldItem: IStaffItem, newItem: IStaffItem): Any? = null
}
