/*
 * Wraps one stored object so it can serve several single-method interfaces at once. Each override
 * casts target to the type that method needs and hands the call on, so a target of the wrong type
 * fails with a ClassCastException only when that method runs.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other

import com.google.firebase.crashlytics.internal.common.n0_2

import java.util.Objects
import java.util.concurrent.ExecutorService

import mc.i_2

import ph.h_2
import ph.j_2

import qa.m_2

import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.CreateHolidayConfirmationFragment

/**
 * Класс, перенаправляющий вызовы методов нескольких SAM-интерфейсов к обёрнутому объекту
 */
class FunctionAdapter(
    @JvmField
    val target: Any
) : h_2, androidx.activity.result.a_2, m_2.a_2, mc.b_2, j_2 {

    override fun apply(value: Any?): Any? {
        // Passes the value, and the target cast to a one-argument function, to the repository
        // helper, which decides how they combine.
        return HolidayForApprovingDetailRepository.invokeDetailHolidayMapper(value, target as (Any?) -> Any?)
    }

    override fun b(value: Any?) {
        // The value must be a non-null Boolean; otherwise the cast throws.
        CreateHolidayConfirmationFragment.onResultReceived(target as CreateHolidayConfirmationFragment, value as Boolean)
    }

    override fun d(task: mc.h_2): Any? {
        val target: i_2 = target as i_2
        val executor: ExecutorService = n0_2.a
        // When task.q() is true the result of task.m() goes to target.d; otherwise task.l() goes
        // to target.c.
        if (task.q()) {
            target.d(task.m())
        } else {
            val e = task.l()
            // This throws a NullPointerException before target.c is reached if l() returned null.
            Objects.requireNonNull(e)
            target.c(e)
        }
        // Returns null whichever branch ran.
        return null
    }

    override fun invoke(value: Any?) {
        // Событие не требует обработки
    }

    override fun test(value: Any?): Boolean {
        // The target must be a one-argument function returning Boolean; its answer is returned
        // unchanged.
        return (target as (Any?) -> Boolean).invoke(value)
    }
}
