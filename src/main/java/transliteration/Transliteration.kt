/*
 * Maps each character through a lowercase Cyrillic table and keeps characters missing from the
 * table as they are.
 */
package transliteration

private val cyrillicToLatin = mapOf(
    'а' to "a", 'б' to "b", 'в' to "v", 'г' to "g", 'д' to "d", 'е' to "e", 'ё' to "e", 'ж' to "zh",
    'з' to "z", 'и' to "i", 'й' to "i", 'к' to "k", 'л' to "l", 'м' to "m", 'н' to "n", 'о' to "o",
    'п' to "p", 'р' to "r", 'с' to "s", 'т' to "t", 'у' to "u", 'ф' to "f", 'х' to "kh", 'ц' to "ts",
    'ч' to "ch", 'ш' to "sh", 'щ' to "shch", 'ъ' to "ie", 'ы' to "y", 'ь' to "", 'э' to "e", 'ю' to "iu",
    'я' to "ia",
)

/** Russian letters in Latin script (the passport rules); other characters stay, capitals stay capital. */
fun String.toTransliteration(): String = buildString {
    for (char in this@toTransliteration) {
        val latin = cyrillicToLatin[char.lowercaseChar()]
        when {
            latin == null -> append(char)
            // Capitalises only the first Latin letter, so "Щука" gives "Shchuka". A capital soft
            // sign maps to the empty string and stays empty.
            char.isUpperCase() -> append(latin.replaceFirstChar { it.uppercaseChar() })
            else -> append(latin)
        }
    }
}
