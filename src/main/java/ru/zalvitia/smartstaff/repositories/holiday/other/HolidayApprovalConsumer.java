/*
 * Adapts a Function1 to e_2's accept by forwarding each value, with the function, to
 * HolidaysForApprovingRepository.approveHoliday$lambda4, which does all the work.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other;

import kotlin.jvm.functions.Function1;

import ph.e_2;

public final class HolidayApprovalConsumer implements e_2 {
    public final Function1 function;

    public HolidayApprovalConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        HolidaysForApprovingRepository.approveHoliday$lambda4(obj, this.function);
    }
}
