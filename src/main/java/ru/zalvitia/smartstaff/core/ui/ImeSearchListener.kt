/*
 * Passes the search field's current text to the search menu when the keyboard's search action
 * fires.
 */
package ru.zalvitia.smartstaff.core.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

class ImeSearchListener(
    private val searchMenu: SmartStaffSearchMenu,
    private val searchField: EditText,
) : TextView.OnEditorActionListener {
    /**
     * Returns true only for the search action, marking it handled; other actions return false and
     * keep their default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = when (actionId) {
        EditorInfo.IME_ACTION_SEARCH -> {
            searchMenu.onImeSearch(searchField.text.toString())
            true
        }
        else -> false
    }
}
