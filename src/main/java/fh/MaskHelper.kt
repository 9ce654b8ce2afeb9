package fh

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Input masks for text fields. In a format, a block in brackets holds slots ("0" or "9" a digit,
 * "A" or "a" a letter, "_" any character); everything outside brackets is shown as written, e.g.
 * "+7 ([000]) [000]-[00]-[00]".
 */
object MaskHelper {

    interface MaskListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    object Factory {
        /** Installs the mask on editText and returns its watcher. */
        fun create(editText: EditText, format: String, listener: MaskListener): TextWatcher =
            MaskWatcher(editText, parse(format), listener).also { editText.addTextChangedListener(it) }
    }

    /** A slot holds the kind of character it takes; a literal holds its character. */
    private sealed class Cell {
        data class Slot(val kind: Char) : Cell()
        data class Literal(val char: Char) : Cell()
    }

    private fun parse(format: String): List<Cell> {
        var inBlock = false
        return format.mapNotNull { char ->
            when {
                char == '[' -> null.also { inBlock = true }
                char == ']' -> null.also { inBlock = false }
                inBlock -> Cell.Slot(char)
                else -> Cell.Literal(char)
            }
        }
    }

    private fun Cell.Slot.takes(char: Char) = when (kind) {
        '0', '9' -> char.isDigit()
        'A', 'a' -> char.isLetter()
        else -> true
    }

    private class MaskWatcher(
        private val editText: EditText,
        private val cells: List<Cell>,
        private val listener: MaskListener,
    ) : TextWatcher {
        private var selfChange = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            if (selfChange) return
            val prefix = cells.takeWhile { it is Cell.Literal }.joinToString("") { (it as Cell.Literal).char.toString() }
            // The part of the leading literals typed so far stays as typed ("+7" of "+7 ("), so a
            // number typed with its prefix keeps its digits in their slots.
            val matched = s?.toString().orEmpty().commonPrefixWith(prefix)
            val input = s?.toString().orEmpty().removePrefix(matched)
            val raw = input.filter { it.isLetterOrDigit() }
            val formatted = StringBuilder()
            val extracted = StringBuilder()
            var next = 0
            for (cell in cells) {
                if (cell is Cell.Literal) {
                    if (next < raw.length || formatted.length < prefix.length) formatted.append(cell.char) else break
                    continue
                }
                while (next < raw.length && !(cell as Cell.Slot).takes(raw[next])) next++
                if (next >= raw.length) break
                formatted.append(raw[next])
                extracted.append(raw[next])
                next++
            }
            val text = if (extracted.isEmpty()) matched else formatted.toString()
            if (text != s?.toString()) {
                selfChange = true
                editText.setText(text)
                editText.setSelection(text.length)
                selfChange = false
            }
            val filled = extracted.length == cells.count { it is Cell.Slot }
            listener.onTextChanged(filled, extracted.toString(), text)
        }
    }
}
