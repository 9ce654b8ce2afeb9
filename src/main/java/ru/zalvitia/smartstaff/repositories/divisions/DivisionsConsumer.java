package ru.zalvitia.smartstaff.repositories.divisions;

import kotlin.jvm.functions.Function1;

import ph.e_2;

/**
 * Adapts a Function1 as a consumer that hands each value to it.
 */
public final class DivisionsConsumer implements e_2 {
    public final Function1 function;

    public DivisionsConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        this.function.invoke(obj);
    }
}
