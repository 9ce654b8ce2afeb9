package ru.zalvitia.smartstaff.ui.chat.common.drafty.formatter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView

/**
 * Quoted text (QQ): a bar on the left in the text colour and a slightly smaller size than the
 * surrounding text of [textSize] px, on a line of its own.
 */
class QuoteFormatter(private val textView: TextView, private val textSize: Float) {

    fun apply(content: CharSequence): CharSequence {
        val text = SpannableStringBuilder(content)
        if (text.isEmpty()) return text
        text.setSpan(QuoteSpan(textView.currentTextColor), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (textSize > 0f) text.setSpan(RelativeSizeSpan(QUOTE_SCALE), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (text.last() != '\n') text.append('\n')
        return text
    }

    private companion object {
        const val QUOTE_SCALE = 0.9f
    }
}
