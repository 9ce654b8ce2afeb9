package app.locale

/**
 * Represents a locale object that encapsulates a platform-specific locale implementation.
 *
 * This class is used to represent a non-platform locale that can be used across different
 * platforms with different locale implementations.
 *
 * @property platformLocale The underlying platform-specific locale implementation.
 */
class AppLocale(
    private val platformLocale: LocaleProvider
) {
    /**
     * Two locales are equal when their language tags match, whatever provider backs them.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other !is AppLocale)
            return false
        if (this === other)
            return true
        return platformLocale.getLanguageTag() == other.platformLocale.getLanguageTag()
    }

    /**
     * Hashes the same tag that equals compares, so equal locales hash alike.
     */
    override fun hashCode(): Int {
        return platformLocale.getLanguageTag().hashCode()
    }

    override fun toString(): String {
        return platformLocale.getLanguageTag()
    }

    companion object
}
