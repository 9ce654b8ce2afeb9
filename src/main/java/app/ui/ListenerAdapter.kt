/*
 * Bundles several single-method callbacks in one class so one object can serve whichever is
 * needed, each method forwarding to a static helper or calling a lambda kept in target. An
 * instance is usable only through the interface matching what target holds.
 */
package app.ui

import androidx.activity.result.ActivityResult

import b9.p_2

import com.google.android.material.tabs.TabLayout

import g2.f_2

import ph.h_2

import qa.d0_2

import ru.zalvitia.smartstaff.repositories.holiday.other.HolidaysForApprovingRepository
import ru.zalvitia.smartstaff.ui.chat.topic_details.TopicDetailsFragment
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.CreateHolidayConfirmationFragment

// Each callback casts the target it was created with to the type that callback needs.
class ListenerAdapter(@JvmField val target: Any?) :
    b9.a_2.d_2,
    androidx.activity.result.a_2<ActivityResult>,
    f_2<androidx.media3.exoplayer.drm.b_2.a_2>,
    ph.c_2<Any?, Any?>,
    h_2<Any?, Any?>,
    com.google.android.material.tabs.d_2.b_2 {

    override fun a(l: Long): Long {
        val metadata = target as p_2
        // Multiplying before dividing keeps the fraction: l of 2,500,000 with e of 3 gives 7,
        // where dividing first would give 6.
        return d0_2.j(l * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    override fun accept(dispatcher: androidx.media3.exoplayer.drm.b_2.a_2) {
        val error = target as Exception
        dispatcher.e(error)
    }

    override fun apply(value: Any?): Any? {
        return HolidaysForApprovingRepository.applyMapper(value, target as (Any?) -> Any?)
    }

    override fun b(result: ActivityResult) {
        CreateHolidayConfirmationFragment.onConfirmationResult(target as CreateHolidayConfirmationFragment, result)
    }

    override fun g(tab: TabLayout.g_2, position: Int) {
        TopicDetailsFragment.configureTab(target as TopicDetailsFragment, tab, position)
    }

    override fun test(first: Any?, second: Any?): Boolean {
        // The cast checks only that target is a two-argument function; a non-Boolean result fails
        // at the return.
        val predicate = target as (Any?, Any?) -> Boolean
        return predicate(first, second)
    }
}
