/*
 * Describes one animation entry and replaces the data-class equality with hand-written equals and
 * hashCode. Both cover the same ten constructor fields, so equal entries always share a hash.
 * Nullable dates and text are handled in both: two nulls count as equal and add 0 to the hash.
 */
package animation

import java.util.Date

/**
 * Contains information about an animation
 * that's available from the server.
 */
data class ServerAnimationConfigEntity(

    /**
     * The name of the animation.
     */
    val animationName : String,

    val animationUrl : String,

    val previewUrl : String,
    val isSpecial : Boolean,

    val startDate : Date?,
    val endDate : Date?,

    /**
     * Frame number from which the animation repeats.
     */
    val repeatFrame : Int,

    /**
     * The checksum of the animation.
     */
    val animationCheckSum : String,

    val textColor : Int,
    val text : String?
) {

    /**
     * Returns true on identity and false for any other type, then stops at the first differing
     * field; only entries matching in all ten fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerAnimationConfigEntity) return false
        if (animationName != other.animationName) return false
        if (animationUrl != other.animationUrl) return false
        if (previewUrl != other.previewUrl) return false
        if (isSpecial != other.isSpecial) return false
        // Date equality compares millisecond instants, and == makes two null dates equal.
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (repeatFrame != other.repeatFrame) return false
        if (animationCheckSum != other.animationCheckSum) return false
        if (textColor != other.textColor) return false
        if (text != other.text) return false

        return true
    }

    /**
     * Folds fields in the same order as equals, multiplying by 31 each step; with only name hash 5
     * and url hash 7, the result would be 31*5+7 = 162. Int arithmetic wraps silently on overflow.
     */
    override fun hashCode(): Int {
       var result = animationName.hashCode()
        result = 31 * result + animationUrl.hashCode()
        result = 31 * result + previewUrl.hashCode()
        // A Boolean adds 1 for true and 0 for false.
        result = 31 * result + (if (isSpecial) 1 else 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + repeatFrame
        result = 31 * result + animationCheckSum.hashCode()
        result = 31 * result + textColor
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }
}
