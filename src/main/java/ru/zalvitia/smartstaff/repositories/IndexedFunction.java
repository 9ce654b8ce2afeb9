/*
 * Adapts a Function1 to h_2's apply, with index choosing the target: 0 returns
 * NewsRepository.invokeNextPageListCallback's result, and any other value returns
 * SelectEmployeePresenter.invokeSelectButtonPredicate's result.
 */
package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import ph.h_2;

import ru.zalvitia.smartstaff.ui.select_employee.SelectEmployeePresenter;

public final class IndexedFunction implements h_2 {
  // selects which of the shared lambdas this instance stands for
  public final int index;
  public final Function1 function;

  public IndexedFunction(Function1 function1, int index) {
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
        return NewsRepository.invokeNextPageListCallback(p1, function1);
      default:
        return SelectEmployeePresenter.invokeSelectButtonPredicate(p1, function1);
    }
  }
}
