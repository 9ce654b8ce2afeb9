/*
 * Adapts a Function1 to e_2's accept, with index choosing the target: 0 forwards to
 * DiscountsRepository.acceptDiscountsFromServer, and any other value to
 * ColleaguesPresenter.acceptPagingColleagues, each given the stored function.
 */
package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import ph.e_2;

import ru.zalvitia.smartstaff.ui.colleagues.ColleaguesPresenter;

public final class IndexedConsumer implements e_2 {
  // selects which of the shared lambdas this instance stands for
  public final int index;
  public final Function1 function;

  public IndexedConsumer(Function1 function1, int index) {
    this.index = index;
    this.function = function1;
  }

  @Override // ph.e_2
  public final void accept(Object p1) {
    int i = this.index;
    Function1 function1 = this.function;
    // The index is fixed at construction, so a given instance always takes the same branch.
    switch (i) {
      case 0:
        DiscountsRepository.acceptDiscountsFromServer(p1, function1);
        return;
      default:
        ColleaguesPresenter.acceptPagingColleagues(p1, function1);
        return;
    }
  }
}
