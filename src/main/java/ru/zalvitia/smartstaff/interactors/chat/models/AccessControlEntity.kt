package ru.zalvitia.smartstaff.interactors.chat.models

/**
 * A chat access mode such as "JRWPA": one slot per permission of "JRWPASDO", holding the flag's letter
 * when it is granted and a zero char when it is not.
 */
class AccessControlEntity(mode: String = "") {
    val flags = CharArray(ALL.length)

    init {
        ALL.forEachIndexed { index, flag -> if (mode.indexOf(flag) >= 0) flags[index] = flag }
    }

    fun isAllowed(flag: Char): Boolean = ALL.indexOf(flag).let { it >= 0 && flags[it] == flag }

    fun asString(): String = String(flags.filter { it != 0.toChar() }.toCharArray())

    override fun equals(other: Any?): Boolean = other is AccessControlEntity && flags.contentEquals(other.flags)

    override fun hashCode(): Int = flags.contentHashCode()

    override fun toString(): String = asString()

    companion object {
        private const val ALL = "JRWPASDO"
    }
}
