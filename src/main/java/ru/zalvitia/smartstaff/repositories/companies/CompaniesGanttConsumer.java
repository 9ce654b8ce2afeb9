/*
 * Wraps a Function1 behind e_2's accept. The kind fixed at construction decides whether each value
 * goes straight to that function or to TimeSheetGanttPresenter.consumeResult together with the
 * function.
 */
package ru.zalvitia.smartstaff.repositories.companies;

import kotlin.jvm.functions.Function1;

import ph.e_2;

import ru.zalvitia.smartstaff.ui.timesheet_gantt.TimeSheetGanttPresenter;

public final class CompaniesGanttConsumer implements e_2 {
    /**
     * Final and read on every accept call, so one instance always takes the same branch.
     */
    public final int kind;
    public final Function1 function;

    public CompaniesGanttConsumer(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        // Only kind 0 hands the value to the wrapped function; every other kind
        // goes to TimeSheetGanttPresenter.consumeResult.
        switch (this.kind) {
            case 0:
                this.function.invoke(obj);
                return;
            default:
                TimeSheetGanttPresenter.consumeResult(obj, this.function);
                return;
        }
    }
}
