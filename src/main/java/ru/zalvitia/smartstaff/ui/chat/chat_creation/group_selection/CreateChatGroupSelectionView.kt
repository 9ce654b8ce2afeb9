/*
 * Lets the group-selection presenter drive its screen: selection list, limit counter, loading,
 * errors and returning the chosen chat ids.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_selection

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

interface CreateChatGroupSelectionView : PresenterView {
    fun updateSelectedStaffs(staffs: List<StaffItemPresentationModel>)
    fun updateStaffLimit(currentSelectedCount: Int, limit: Int)
    fun setAdditionIsPossible(isPossible: Boolean)
    fun launchEmbeddedColleaguesFragment(limit: Int)
    fun setLoading(isLoading: Boolean)
    fun generateViewId(): String
    fun showError()
    fun setResultSelection(chatIds: ArrayList<String>)
}
