/*
 * One adapter fills three callback roles over a single untyped target: analytics events are
 * ignored, execute runs the target as a Cleaner, and apply calls it as a one-argument function and
 * casts the result to LoadResult.
 */
package app.rx

import callback.Callback
import events.AnalyticsEvents
import func.Functions
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import store.Cleaner
import sync.Guard

class CallbackAdapter(private val target: Any) :
    Guard.Section<Any?>, Functions.Mapper<Any?, LoadResult?>, Callback<AnalyticsEvents> {

    override fun invoke(t: AnalyticsEvents) {
        // событие принимается без обработки
    }

    override fun execute(): Any? {
        return (target as Cleaner).cleanUp()
    }

    override fun apply(t: Any?): LoadResult? {
        return (target as (Any?) -> Any?)(t) as LoadResult?
    }
}
