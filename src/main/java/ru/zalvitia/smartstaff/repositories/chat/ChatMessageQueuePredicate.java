package ru.zalvitia.smartstaff.repositories.chat;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to java.util.function.Predicate; test delegates to
 * ChatMessageQueueRepository.deleteAll$lambda16.
 */
public final class ChatMessageQueuePredicate implements Predicate {
    public final Function1 function;

    public ChatMessageQueuePredicate(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final boolean test(Object obj) {
        return ChatMessageQueueRepository.deleteAll$lambda16(obj, this.function);
    }
}
