package ru.zalvitia.smartstaff.core.customview.paging

/**
 * A list item that tells DiffUtil itself whether another item is the same one, whether its content
 * is unchanged, and what changed between the two.
 */
interface DiffableItem {

    fun areItemsTheSame(item: DiffableItem): Boolean

    fun areContentsTheSame(item: DiffableItem): Boolean

    fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? =
        DiffItemDefaults.getChangePayload(oldItem, newItem)

    object DiffItemDefaults {
        /**
         * No payload, so a changed item is bound again in full.
         */
        fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? = null
    }
}
