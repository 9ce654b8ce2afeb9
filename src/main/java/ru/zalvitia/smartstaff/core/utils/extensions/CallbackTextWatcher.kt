/*
 * Runs callbacks after each edit of a text field: onChanged after every change, and onNotEmpty
 * before it whenever the resulting text has characters.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.text.Editable
import android.text.TextWatcher

class CallbackTextWatcher(
    private val onNotEmpty: (() -> Unit)?,
    private val onChanged: () -> Unit,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (!s.isNullOrEmpty()) {
            onNotEmpty?.invoke()
        }
        onChanged()
    }
}
