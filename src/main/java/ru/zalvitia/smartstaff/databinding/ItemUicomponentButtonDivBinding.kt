package ru.zalvitia.smartstaff.databinding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonDiv

/** The views of item_uicomponent_button_div, which the button component's holder looks up itself. */
class ItemUicomponentButtonDivBinding(
    private val rootView: LinearLayout,
    val buttonView: ButtonDiv
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
