/*
 * Adapts a Function1 to h_2's apply, returning what
 * NewsRepository$getNewsFromNetworkSyncingDB$1.applyFunction produces for the input and the stored
 * callback.
 */
package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import ph.h_2;

public final class NetworkNewsMapper implements h_2 {
  public final Function1 callback;

  public NetworkNewsMapper(Function1 function1) {
    this.callback = function1;
  }

  @Override // ph.h_2
  public final Object apply(Object p1) {
    return NewsRepository$getNewsFromNetworkSyncingDB$1.applyFunction(p1, this.callback);
  }
}
