package ru.zalvitia.smartstaff.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of item_uicomponent_text that the text component's holder looks up itself. */
class TextItemBinding(
    private val rootView: LinearLayout,
    val divider: View,
    val imgTransition: ImageView,
    val tvText: TextView,
    val tvValue: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
