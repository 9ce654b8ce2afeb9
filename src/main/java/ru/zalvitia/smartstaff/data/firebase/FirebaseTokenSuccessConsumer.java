/*
 * Adapts a Function1 to e_2's accept, forwarding each value together with the stored callback to
 * SendFirebaseTokenDelegate$retrieveFirebaseToken$1.invokeSuspendLambda1.
 */
package ru.zalvitia.smartstaff.data.firebase;

import kotlin.jvm.functions.Function1;

import ph.e_2;

public final class FirebaseTokenSuccessConsumer implements e_2 {
  public final Function1 callback;

  public FirebaseTokenSuccessConsumer(Function1 function1) {
    this.callback = function1;
  }

  @Override // ph.e_2
  public final void accept(Object p1) {
    SendFirebaseTokenDelegate$retrieveFirebaseToken$1.invokeSuspendLambda1(p1, this.callback);
  }
}
