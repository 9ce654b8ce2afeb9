/*
 * Adapts a Function1 to j_2's test, returning the boolean that
 * NewsRepository$loadNextNewsPage$1.testPredicate gives for the input and the stored callback.
 */
package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import ph.j_2;

public final class NextNewsPagePredicate implements j_2 {
  public final Function1 callback;

  public NextNewsPagePredicate(Function1 function1) {
    this.callback = function1;
  }

  @Override // ph.j_2
  public final boolean test(Object p1) {
    return NewsRepository$loadNextNewsPage$1.testPredicate(p1, this.callback);
  }
}
