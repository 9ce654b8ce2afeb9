/*
 * Makes the links in a TextView call a callback instead of opening their URLs. It enables link
 * movement so the spans get clicks, styles the links, then swaps each URLSpan for a ClickableSpan
 * over the same range.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.util

import android.graphics.Color
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import ru.zalvitia.smartstaff.R

internal object LinkUtil {
    fun setLinkClickListener(textView: TextView, onLinkClick: () -> Unit) {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setLinkTextColor(textView.context.getColor(R.color.textColorLink))
        // A transparent highlight keeps the pressed link from drawing a background tint.
        textView.highlightColor = Color.TRANSPARENT
        textView.linksClickable = true
        // The text must already be a Spannable; any other CharSequence makes this cast throw.
        val spannableText = textView.text as Spannable
        // Replace every URL span with a span that calls onLinkClick instead of opening the link
        spannableText.getSpans(0, spannableText.length, URLSpan::class.java).forEach { span ->
            spannableText.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onLinkClick()
                    }
                },
                spannableText.getSpanStart(span),
                spannableText.getSpanEnd(span),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Removing the original span leaves only the callback span on that range.
            spannableText.removeSpan(span)
        }
        textView.text = spannableText
    }
}
