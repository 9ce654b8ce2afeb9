/*
 * Callbacks that staff adapters invoke for user actions on an item: swipes, header taps, call and
 * mail, favorites, selection, checking, and tooltip requests anchored to a view.
 * FavoriteStaffAdapter calls onFavoriteClick with the item id and onBottomDialogCreated on long
 * press.
 */
package ru.zalvitia.smartstaff.ui.colleagues.adapters

import android.view.View
import ru.zalvitia.smartstaff.ui.colleagues.models.GroupHeaderItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

interface IStaffAdapterActions {
    fun onSwiped(id: String)
    fun onHeaderClicked(header: GroupHeaderItem)
    fun onCallClicked(phone: String)
    fun onMailClicked(mail: String)
    fun onFavoriteClick(id: String)
    fun onBottomDialogCreated(staff: StaffItemPresentationModel)
    fun onItemSelected(staff: StaffItemPresentationModel)
    fun onChecked(staff: StaffItemPresentationModel, isChecked: Boolean)
    fun onFavoritePinClick(
        isFavoriteNow: Boolean,
        staff: StaffItemPresentationModel
    )

    fun showTooltip(text: String, belowView: View)
    fun showTooltipForItemDecorator(
        text: String,
        belowView: View,
        tipOffset: Int,
    )
}
