package ru.zalvitia.smartstaff.repositories.chat;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to java.util.function.Predicate; test invokes the
 * wrapped function and returns its Boolean result.
 */
public final class ChatMessageQueuePredicate implements Predicate {
    public final Function1 function;

    public ChatMessageQueuePredicate(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Boolean) this.function.invoke(obj)).booleanValue();
    }
}
