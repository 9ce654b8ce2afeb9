/*
 * Wraps an Int as an input mode where 1 means touch, 2 keyboard, and any other value prints Error.
 */
package input

/**
 * State for user input.
 *
 */
@kotlin.jvm.JvmInline
value class InputMode(val value: Int) {
    val touch get() = value == 1
    val keyboard get() = value == 2

    override fun toString(): String {
        return if (touch) {
            "Touch"
        } else if (keyboard) {
            "Keyboard"
        } else {
            "Error"
        }
    }
}
