/*
 * Handler for clicks on a view that empties the news sheet's search field; the clicked view is
 * ignored, and a null text is left as is.
 */
package ru.zalvitia.smartstaff.ui.profile

import android.view.View

import ru.zalvitia.smartstaff.databinding.BottomSheetNewsBinding

internal class ClearSearchClickListener(private val bottomSheetNews: BottomSheetNewsBinding) :
    (View) -> Unit {
    override fun invoke(view: View) {
        bottomSheetNews.searchEditText.text?.clear()
    }
}
