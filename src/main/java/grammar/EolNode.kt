package grammar

import text.caret.CharInfo
import text.caret.Node

/**
 * Пустая нода (тупик). (EOL)
 */
class EolNode : Node(null) {
    override fun info(c: Char): CharInfo? = null
    override fun toString() = "EOL"
}
