/*
 * A private one-argument callback whose invoke ignores its a_2 argument.
 */
package ru.rustore.sdk.core.dialog

private class RuStoreDialogProviderShow2 : Function1<a_2,
    Unit> {
  override operator fun invoke(it: a_2): Unit {
  }
}
