/*
 * Always advances to nextNode and reports the symbol as the terminal; a matching typed character
 * is emitted, and any other yields the symbol without emitting.
 */
package grammar

import text.caret.CharInfo
import text.caret.Node

/**
 * Нода, представляющая символ.
 */
class CharNode(parent: Node?, val symbol: Char) : Node(parent) {
    override fun info(c: Char): CharInfo = if (symbol == c) CharInfo(nextNode(), c, emit = true, terminal = c) else CharInfo(nextNode(), symbol, emit = false, terminal = symbol)

    override fun defaultInfo(): CharInfo = CharInfo(nextNode(), symbol, emit = false, terminal = symbol)

    override fun toString(): String = "{$symbol} -> ${parent ?: "null"}"
}
