package ru.zalvitia.smartstaff.ui.profile

import android.view.View

import app.binding.BottomSheetNewsBinding

internal class ClearSearchClickListener(private val bottomSheetNews: BottomSheetNewsBinding) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // Clears the text in place; the clicked view argument is ignored.
        bottomSheetNews.searchEditText.text.clear()
    }
}
