package ru.zalvitia.smartstaff.repositories.chat;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * Same adapter as ChatMessageQueuePredicate, but test routes through deleteAll$lambda17 instead of
 * deleteAll$lambda16.
 */
public final class ChatMessageQueueAltPredicate implements Predicate {
    public final Function1 function;

    public ChatMessageQueueAltPredicate(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final boolean test(Object obj) {
        return ChatMessageQueueRepository.deleteAll$lambda17(obj, this.function);
    }
}
