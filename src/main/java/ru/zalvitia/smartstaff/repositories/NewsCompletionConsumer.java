/*
 * Adapts a Function1 to e_2's accept, handing each value and the stored callback to
 * NewsRepository.invokeDatabaseNewsCallback.
 */
package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import ph.e_2;

public final class NewsCompletionConsumer implements e_2 {
  public final Function1 callback;

  public NewsCompletionConsumer(Function1 function1) {
    this.callback = function1;
  }

  @Override // ph.e_2
  public final void accept(Object p1) {
    NewsRepository.invokeDatabaseNewsCallback(p1, this.callback);
  }
}
