/*
 * Result of a CharNode lookup: node, character, wrapped flag and fallback.
 */
package text.caret

internal class CharInfo(
    val node: CharNode?,
    val character: Char?,
    val isWrapped: Boolean,
    val fallback: Char?
)
