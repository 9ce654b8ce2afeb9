/*
 * Marks the first case-insensitive occurrence of a search term with a background color from the
 * app's resources. When the term is empty or not found, the text is returned unchanged as a plain
 * String.
 */
package ru.zalvitia.smartstaff.core.utils

import android.content.Context
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import ru.zalvitia.smartstaff.R

class TextHighlighter( context: Context) {
    private val highlightSpan = BackgroundColorSpan(
        context.getColor(R.color.contrastColorBlue30)
    )
    fun highlight(
        initialText: String,
        targetText: String
    ): CharSequence {
        if (targetText.isEmpty()) return initialText
        // For "Hello World" and "world", the match starts at 6, so the span covers positions 6 up
        // to 11.
        val startPosition = initialText.indexOf(targetText,
            ignoreCase = true)
        if (startPosition == -1) return initialText
        val spannableString = SpannableString(initialText)
        spannableString.setSpan(
            highlightSpan,
            startPosition,
            startPosition + targetText.length,
            0
        )
        return spannableString
    }
}
