/*
 * One class stands in for several small callbacks and holds an untyped arg whose runtime type must
 * match the method called. apply and test cast arg to Function1, while invoke casts it to n0_2, so
 * a mismatched arg throws ClassCastException. apply always forwards to SelectEmployeePresenter,
 * and only test reads index.
 */
package ru.zalvitia.smartstaff.repositories;

import com.google.android.exoplayer2.x_2;

import kotlin.jvm.functions.Function1;

import ph.h_2;
import ph.j_2;

import qa.m_2;

import ru.zalvitia.smartstaff.ui.colleagues.ColleaguesPresenter;
import ru.zalvitia.smartstaff.ui.select_employee.SelectEmployeePresenter;

import u8.n0_2;

public final class ArgHolderFunction implements j_2, h_2, m_2.a_2 {
  // selects which of the shared lambdas this instance stands for
  public final int index;
  public final Object arg;

  public ArgHolderFunction(Object obj, int index) {
    this.index = index;
    this.arg = obj;
  }

  @Override // ph.h_2
  public final Object apply(Object p1) {
    return SelectEmployeePresenter.invokeSubscribeStaffsMapper(p1, (Function1) this.arg);
  }

  @Override // qa.m_2.a_2
  public final void invoke(Object p1) {
    n0_2 info = (n0_2) this.arg;
    x_2.c_2 player = (x_2.c_2) p1;
    int i = com.google.android.exoplayer2.k_2.n0;
    player.I(info.n);
  }

  @Override // ph.j_2
  public final boolean test(Object p1) {
    int i = this.index;
    Object arg = this.arg;
    // Index 0 routes to NewsRepository; every other value, including negatives, falls through to
    // ColleaguesPresenter.
    switch (i) {
      case 0:
        return NewsRepository.invokeFirstPageBooleanCallback(p1, (Function1) arg);
      default:
        return ColleaguesPresenter.filterSearchByName(p1, (Function1) arg);
    }
  }
}
