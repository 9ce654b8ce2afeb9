/*
 * Forwards every query text change, including an empty string, to listener and reports it as
 * handled.
 */
package ru.zalvitia.smartstaff.core.utils

import androidx.appcompat.widget.SearchView

class SearchQueryListener(
    private val listener: (String) -> Unit
) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText == null) {
            return false
        }
        listener(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning true marks the submit as handled, so SearchView skips its default submit
        // action.
        return true
    }
}
