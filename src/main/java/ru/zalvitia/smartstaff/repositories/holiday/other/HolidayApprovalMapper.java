/*
 * Adapts a Function1 to h_2's apply; each value and the function go to
 * HolidayForApprovingDetailRepository.approveHoliday$lambda6, whose return value becomes the
 * mapped result.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other;

import kotlin.jvm.functions.Function1;

import ph.h_2;

public final class HolidayApprovalMapper implements h_2 {
    public final Function1 function;

    public HolidayApprovalMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return HolidayForApprovingDetailRepository.approveHoliday$lambda6(obj, this.function);
    }
}
