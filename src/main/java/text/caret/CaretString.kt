/*
 * Pairs text with a caret position and gravity; reverse() mirrors both.
 */
package text.caret

data class CaretString(
    val string: String?,
    val caretPosition: Int,
    val caretGravity: CaretGravity?
) {
    /**
     * @return new CaretString with reversed [string] and mirrored [caretPosition]
     */
    fun reverse(): CaretString {
        // Smart-casts string to non-null, so a null string throws here.
        string as CharSequence

        // Example: "abc" with caret 1 becomes "cba" with caret 2; gravity is unchanged.
        return CaretString(string.reversed(), string.length - caretPosition, caretGravity)
    }

    sealed class CaretGravity {
        class FORWARD(val autoSkip: Boolean) : CaretGravity()

        class BACKWARD(val autoSkip: Boolean) : CaretGravity()
    }
}
