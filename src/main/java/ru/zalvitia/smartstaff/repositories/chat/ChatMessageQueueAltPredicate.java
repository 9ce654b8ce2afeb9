package ru.zalvitia.smartstaff.repositories.chat;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * Same adapter as ChatMessageQueuePredicate: test invokes the wrapped function and returns its
 * Boolean result.
 */
public final class ChatMessageQueueAltPredicate implements Predicate {
    public final Function1 function;

    public ChatMessageQueueAltPredicate(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Boolean) this.function.invoke(obj)).booleanValue();
    }
}
