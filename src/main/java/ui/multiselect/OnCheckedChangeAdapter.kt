/*
 * Adapts a Boolean lambda to CompoundButton's checked-change listener, passing on only the new
 * checked state and ignoring the button.
 */
package ui.multiselect

import android.widget.CompoundButton

class OnCheckedChangeAdapter(
    val onChecked: (Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        onChecked(isChecked)
    }
}
