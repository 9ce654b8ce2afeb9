/*
 * Enables the comment send button only while the input holds non-whitespace text, and checks again
 * after every edit.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.text.Editable
import android.text.TextWatcher
import ru.zalvitia.smartstaff.databinding.CommentLayoutBinding

internal class SubmitButtonTextWatcher(private val binding: CommentLayoutBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable makes this comparison false, which leaves the button disabled.
        binding.sendImageView.isEnabled = s?.isBlank() == false
    }
}
