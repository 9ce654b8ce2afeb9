package ru.zalvitia.smartstaff.ui.chat.common.drafty.formatter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty

/**
 * Renders a Drafty message for a text view: bold (ST), italic (EM), strike-through (DL), code (CO),
 * line breaks (BR), quotes (QQ, through the quote formatter) and clickable links (LN) and mentions
 * (MN); a click reports the span type and its data.
 */
class FullFormatter(
    private val textView: TextView,
    private val clickListener: ClickListener,
) : Drafty.Formatter<CharSequence> {

    fun interface ClickListener {
        fun onClick(type: String, data: Map<String, Any>?)
    }

    private var quoteFormatter: QuoteFormatter? = null

    fun setQuoteFormatter(formatter: QuoteFormatter) {
        quoteFormatter = formatter
    }

    override fun wrapText(text: CharSequence): CharSequence = text

    override fun apply(tp: String?, data: Map<String, Any>?, content: List<CharSequence>): CharSequence {
        val text = SpannableStringBuilder().apply { content.forEach { append(it) } }
        when (tp) {
            "ST" -> text.span(StyleSpan(Typeface.BOLD))
            "EM" -> text.span(StyleSpan(Typeface.ITALIC))
            "DL" -> text.span(StrikethroughSpan())
            "CO" -> text.span(TypefaceSpan("monospace"))
            "BR" -> text.append('\n')
            "QQ" -> return quoteFormatter?.apply(text) ?: text
            "LN", "MN" -> text.span(object : ClickableSpan() {
                override fun onClick(widget: View) = clickListener.onClick(tp, data)
            })
        }
        return text
    }

    private fun SpannableStringBuilder.span(what: Any) {
        if (isNotEmpty()) setSpan(what, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
