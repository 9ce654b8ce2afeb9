/*
 * Holds the plain text, id-to-login map and highlight ranges from `convertHyperTextToComment`.
 */
package ru.zalvitia.smartstaff.utils.delegates

class MentionParseResult(
    val commentText: String,
    val mentionsMap: Map<String, String>,
    val highlightRanges: List<IntRange>
)
