package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

/** A row of the holiday progress list; its layout id is the adapter's view type. */
abstract class ProgressItemPresentationModel : DiffableItem {

    abstract val viewType: Int

    override fun areContentsTheSame(item: DiffableItem): Boolean = this == item
}
