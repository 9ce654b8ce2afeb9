/*
 * Converts comment text between a stored hyper form `@{id|login}` and a displayed `@login` form,
 * finds the mention being typed at the cursor, and splices a chosen nickname into the text.
 * `convertHyperTextToComment` turns hyper mentions into plain ones and returns the id-to-login map
 * plus highlight ranges shifted into the shortened text. `convertMentionsToHyperText` goes the
 * other way, using a map keyed by the full `@login` match. `getMentionQueryAt` and `insertMention`
 * work on the editing text and cursor, and no state is kept between calls.
 */
package ru.zalvitia.smartstaff.utils.delegates

import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.MentionModel
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

object MentionDelegate {

    /**
     * The lookbehind requires a space, a newline or the very start of input before '@'; without MULTILINE,
     * '^' does not match after a newline.
     */
    internal val MENTION_PATTERN = Regex("(?<=[ \n]|^)@[a-z0-9A-Z-_]+")
    private val HYPER_MENTION_PATTERN = Regex("@\\{[a-z0-9A-Z-_]+\\|[a-z0-9A-Z-_]+\\}")
    private val ID_PATTERN = Regex("[a-z0-9A-Z-_]+")
    private val LOGIN_PATTERN = Regex("[a-z0-9A-Z-_]+")

    fun convertHyperTextToComment(text: String): MentionParseResult {
        val mentions = HashMap<String, String>()
        val highlightRanges = mutableListOf<IntRange>()

        // Total length removed so far, used to shift the highlight ranges into the shortened text
        var diff = 0
        val commentText = HYPER_MENTION_PATTERN.replace(text) { matchResult ->
            val id = ID_PATTERN.find(matchResult.value.substringBefore('|'))?.value.orEmpty()
            val login = LOGIN_PATTERN.find(matchResult.value.substringAfter('|'))?.value.orEmpty()
            mentions[id] = login

            val commentText = "@$login"

            // For "hi @{7|bob} and @{9|al}", the first match starts at 3 and gives 3..7, and diff
            // becomes 8-4=4; the second starts at 16 and gives 12..15.
            highlightRanges.add(matchResult.range.first - diff..(matchResult.range.first + commentText.length - diff))
            diff += (matchResult.value.length - commentText.length)

            return@replace commentText
        }

        return MentionParseResult(commentText, mentions, highlightRanges)
    }

    fun convertMentionsToHyperText(input: String, mentionSet: ConcurrentHashMap<String, MentionModel>): String {
        return MENTION_PATTERN.replace(input) { matchResult ->
            val selectedMention = mentionSet[matchResult.value]
            if (selectedMention != null) {
                "@{${selectedMention.id}|${selectedMention.login.removePrefix("@")}}"
            } else {
                matchResult.value
            }
        }
    }

    // Walks back from the cursor and returns the mention being typed (starting with '@'), or an empty string
    fun getMentionQueryAt(cursorPosition: Int, text: String): String {
        val charArray = text.toCharArray()
        var foundMention = false

        // `cursorPosition` must be a valid index of `text`; the scan runs backwards through the
        // cursor character.
        for (i in cursorPosition downTo 0) {
            when (val char = charArray[i]) {
                '@' -> {
                    if (foundMention) {
                        return ""
                    }

                    // '@' only counts at the start of the text or right after a space or newline.
                    if (i != 0 && charArray[i - 1] !in setOf('\n', ' ')) {
                        return ""
                    }

                    foundMention = true
                }
                ' ' -> {
                    return if (foundMention) {
                        // The slice begins at the '@'; for "hi @bo" with the cursor at 5, it
                        // yields "@bo".
                        charArray.slice(i + 1..cursorPosition).joinToString("")
                    } else {
                        ""
                    }
                }
                else -> {
                    // Latin, Cyrillic, digits, '-', en dash and '_' may be part of a mention, and
                    // any other character, including a newline, ends the scan.
                    if (char !in 'a'..'z'
                        && char !in 'A'..'Z'
                        && char !in 'а'..'я'
                        && char !in 'А'..'Я'
                        && char !in '0'..'9'
                        && char != '-'
                        && char != '–'
                        && char != '_'
                    ) {
                        return if (foundMention) {
                            charArray.slice(i + 1..cursorPosition).joinToString("")
                        } else ""
                    }
                }
            }
        }

        return if (foundMention) {
            // An '@' at index 0 makes the whole prefix the query.
            charArray.slice(0..cursorPosition).joinToString("")
        } else {
            ""
        }
    }

    fun insertMention(cursorPosition: Int, initialText: String, nick: String, insertSpace: Boolean): Pair<String, Int> {
        val maxCursorPosition = min(cursorPosition, initialText.length - 1)
        // This is the last '@' at or before the cursor, moved one back when `insertSpace` is set
        // so that the '@' itself is dropped.
        val startAt = initialText.substring(0..maxCursorPosition).lastIndexOf('@') - if (insertSpace) 1 else 0

        // For "hi @bo" with the cursor at 5, nick "bob" and no space, this gives "hi @bob " and a
        // cursor of 3+3+2=8, just after the trailing space.
        return Pair(initialText.substring(0..startAt) + "$nick " + initialText.substring(maxCursorPosition + 1), startAt + nick.length + 2)
    }
}
