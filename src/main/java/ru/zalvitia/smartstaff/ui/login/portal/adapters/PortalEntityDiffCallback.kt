package ru.zalvitia.smartstaff.ui.login.portal.adapters

import androidx.recyclerview.widget.DiffUtil
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity

/** A portal is the same row when its address is; its content when every field is equal. */
class PortalEntityDiffCallback : DiffUtil.ItemCallback<PortalEntity>() {
    override fun areItemsTheSame(oldItem: PortalEntity, newItem: PortalEntity): Boolean = oldItem.url == newItem.url

    override fun areContentsTheSame(oldItem: PortalEntity, newItem: PortalEntity): Boolean = oldItem == newItem
}
