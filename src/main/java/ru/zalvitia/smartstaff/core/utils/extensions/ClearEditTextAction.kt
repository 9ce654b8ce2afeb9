/*
 * Clears the wrapped text field when invoked: it empties the text, removes every compound
 * drawable, runs the optional callback, then refocuses the field. The EditText argument is
 * ignored.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.widget.EditText

import com.google.android.material.textfield.TextInputEditText

class ClearEditTextAction(
    private val editText: TextInputEditText,
    private val onCleared: (() -> Unit)?
) : (EditText) -> Unit {

    override fun invoke(view: EditText) {
        editText.text!!.clear()
        editText.setCompoundDrawables(null, null, null, null)
        onCleared?.invoke()
        editText.requestFocus()
    }
}
