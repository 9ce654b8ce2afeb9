/*
 * Adapts a Function1 to h_2's apply, with index choosing the target: 0 returns
 * DiscountsRepository.mapDiscountsFromServer's result, and any other value returns
 * ColleaguesPresenter.mapPagingColleagues's result.
 */
package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import ph.h_2;

import ru.zalvitia.smartstaff.ui.colleagues.ColleaguesPresenter;

public final class IndexedMappingFunction implements h_2 {
  // selects which of the shared lambdas this instance stands for
  public final int index;
  public final Function1 function;

  public IndexedMappingFunction(Function1 function1, int index) {
    this.index = index;
    this.function = function1;
  }

  @Override // ph.h_2
  public final Object apply(Object p1) {
    int i = this.index;
    Function1 function1 = this.function;
    // The index is set once in the constructor, so each instance always routes to the same helper.
    switch (i) {
      case 0:
        return DiscountsRepository.mapDiscountsFromServer(p1, function1);
      default:
        return ColleaguesPresenter.mapPagingColleagues(p1, function1);
    }
  }
}
