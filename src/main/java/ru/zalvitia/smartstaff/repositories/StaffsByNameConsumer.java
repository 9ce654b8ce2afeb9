package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import ph.e_2;

/**
 * Hands each item to the staff-by-name callback.
 */
public final class StaffsByNameConsumer implements e_2 {
  public final Function1 callback;

  public StaffsByNameConsumer(Function1 function1) {
    this.callback = function1;
  }

  @Override // ph.e_2
  public final void accept(Object p1) {
    this.callback.invoke(p1);
  }
}
