package ru.zalvitia.smartstaff.repositories.divisions;

import kotlin.jvm.functions.Function1;

import ph.e_2;

/**
 * Adapts a Function1 as a consumer that forwards each value to
 * DivisionsRepository.deleteAll$lambda4.
 */
public final class DivisionsConsumer implements e_2 {
    public final Function1 function;

    public DivisionsConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        DivisionsRepository.deleteAll$lambda4(obj, this.function);
    }
}
