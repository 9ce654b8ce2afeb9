package app.locale

import java.util.Locale

/**
 * Provides a JVM [Locale] through the [LocaleProvider] interface.
 */
class JavaLocaleWrapper(val javaLocale: Locale) : LocaleProvider {
    override fun getLanguageTag(): String {
        // Gives the BCP 47 tag, e.g. "en-US" for Locale.US.
        return javaLocale.toLanguageTag()
    }
}
