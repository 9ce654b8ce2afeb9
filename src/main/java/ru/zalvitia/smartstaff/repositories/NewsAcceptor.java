/*
 * Adapts a Function1 to e_2's accept, handing each value and the stored callback to
 * NewsRepository.invokeNewsSaveCallback.
 */
package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import ph.e_2;

public final class NewsAcceptor implements e_2 {
  public final Function1 callback;

  public NewsAcceptor(Function1 function1) {
    this.callback = function1;
  }

  @Override // ph.e_2
  public final void accept(Object p1) {
    NewsRepository.invokeNewsSaveCallback(p1, this.callback);
  }
}
