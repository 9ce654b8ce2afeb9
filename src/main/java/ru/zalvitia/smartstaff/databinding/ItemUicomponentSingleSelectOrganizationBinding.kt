package ru.zalvitia.smartstaff.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of item_uicomponent_single_select_organization that its holder looks up itself. */
class ItemUicomponentSingleSelectOrganizationBinding(
    val divider: View,
    val tvOrganization: TextView,
    val tvTitle: TextView,
    private val rootView: ConstraintLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
