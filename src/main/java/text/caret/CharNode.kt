/*
 * Base for parent-linked nodes that look up characters; info() defaults to null and
 * requireParent() throws NullPointerException at the root.
 */
package text.caret

internal abstract class CharNode(
    val parent: CharNode?
) {
    abstract fun lookup(character: Char): CharInfo?

    open fun info(): CharInfo? = null

    open fun requireParent() = parent
        ?: throw NullPointerException()

    abstract override fun toString(): String
}
