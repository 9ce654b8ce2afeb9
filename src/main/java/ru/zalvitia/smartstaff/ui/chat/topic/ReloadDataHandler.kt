/*
 * Turns the presenter's reloadData into a function with no arguments.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class ReloadDataHandler(
  private val receiver: ITopicPresenter,
) : () -> Unit {
  override fun invoke() {
    receiver.reloadData()
  }
}
