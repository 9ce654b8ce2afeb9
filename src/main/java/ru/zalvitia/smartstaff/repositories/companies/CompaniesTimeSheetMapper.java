/*
 * Wraps a Function1 behind h_2's apply. The kind passed at construction decides whether each value
 * is mapped by that function directly or by TimeSheetPresenter.mapResult, which also receives the
 * function.
 */
package ru.zalvitia.smartstaff.repositories.companies;

import kotlin.jvm.functions.Function1;

import ph.h_2;

import ru.zalvitia.smartstaff.ui.timesheet.TimeSheetPresenter;

public final class CompaniesTimeSheetMapper implements h_2 {
    /**
     * Fixed at construction, so an instance keeps one mapping path for its whole life.
     */
    public final int kind;
    public final Function1 function;

    public CompaniesTimeSheetMapper(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Only kind 0 maps through the wrapped function; every other value,
        // not just 1, goes to TimeSheetPresenter.mapResult.
        switch (this.kind) {
            case 0:
                return this.function.invoke(obj);
            default:
                return TimeSheetPresenter.mapResult(obj, this.function);
        }
    }
}
