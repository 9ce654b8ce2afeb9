package app.locale

/** A locale as the app compares it: by its BCP 47 language tag. */
interface LocaleProvider {
    fun getLanguageTag(): String
}
