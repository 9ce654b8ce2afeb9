package ru.zalvitia.smartstaff.interactors.chat.models

/**
 * A chat access mode such as "JRWPS": one flag per letter of "JRWPASDO" (join, read, write,
 * notifications, approve, share, delete, owner). flags holds each set letter at its own index and
 * a zero char where the letter is not set.
 */
class AccessControlEntity(mode: String = "") {

    val flags = CharArray(LETTERS.length)

    init {
        mode.forEach { letter ->
            val index = LETTERS.indexOf(letter)
            if (index >= 0) flags[index] = letter
        }
    }

    fun hasPermission(letter: Char): Boolean = letter != ZERO && letter in flags

    /** The set letters in "JRWPASDO" order, or "N" (no access) when none is set. */
    fun asString(): String = flags.filter { it != ZERO }.joinToString("").ifEmpty { "N" }

    override fun equals(other: Any?): Boolean = other is AccessControlEntity && other.flags.contentEquals(flags)

    override fun hashCode(): Int = flags.contentHashCode()

    override fun toString(): String = asString()

    private companion object {
        const val LETTERS = "JRWPASDO"
        const val ZERO = 0.toChar()
    }
}
