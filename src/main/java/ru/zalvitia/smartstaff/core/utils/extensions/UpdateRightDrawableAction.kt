/*
 * Shows the drawable in the end (right) slot only while the field has text, and clears the other
 * three slots. The text!! call throws if the text is null.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.drawable.Drawable

import com.google.android.material.textfield.TextInputEditText

class UpdateRightDrawableAction(
    private val editText: TextInputEditText,
    private val drawable: Drawable
) : () -> Unit {

    override fun invoke() {
        editText.setCompoundDrawables(
            null,
            null,
            if (editText.text!!.isNotEmpty()) drawable else null,
            null
        )
    }
}
