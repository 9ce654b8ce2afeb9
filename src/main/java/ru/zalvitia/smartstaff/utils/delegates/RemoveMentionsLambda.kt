/*
 * A MatchResult function whose `invoke` reads the match value and then throws NullPointerException
 * on every call.
 */
package ru.zalvitia.smartstaff.utils.delegates

import kotlin.text.MatchResult

internal class RemoveMentionsLambda : (MatchResult) -> Any? {
    override fun invoke(matchResult: MatchResult): Any? {
        matchResult.value
        throw NullPointerException()
    }
}
