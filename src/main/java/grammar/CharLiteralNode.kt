/*
 * Always advances to nextNode and never reports a terminal; a typed character equal to the symbol
 * is emitted, and any other is replaced by the symbol without emitting.
 */
package grammar

import text.caret.CharInfo
import text.caret.Node

/**
 * Нода, представляющая символьный литерал.
 */
class CharLiteralNode(parent: Node?, val symbol: Char) : Node(parent) {
    override fun info(c: Char): CharInfo = if (symbol == c) CharInfo(nextNode(), c, emit = true, terminal = null) else CharInfo(nextNode(), symbol, emit = false, terminal = null)

    override fun defaultInfo(): CharInfo = CharInfo(nextNode(), symbol, emit = false, terminal = null)

    override fun toString() = "$symbol -> ${parent ?: "null"}"
}
