package ru.zalvitia.smartstaff.repositories.companies;

import kotlin.jvm.functions.Function1;

import ph.h_2;
import ph.j_2;

import ru.zalvitia.smartstaff.ui.timesheet_new_event.TimeSheetNewEventPresenter;

/**
 * One instance serves two roles with the same function: apply maps via TimeSheetNewEventPresenter,
 * and test filters by invoking it as a predicate.
 */
public final class CompaniesNewEventMapper implements j_2, h_2 {
    public final Function1 function;

    public CompaniesNewEventMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return TimeSheetNewEventPresenter.mapResult(obj, this.function);
    }

    @Override
    public final boolean test(Object obj) {
        return ((Boolean) this.function.invoke(obj)).booleanValue();
    }
}
