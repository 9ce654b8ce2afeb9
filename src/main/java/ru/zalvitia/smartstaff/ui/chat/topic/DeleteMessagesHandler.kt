/*
 * Turns the presenter's delete-messages click into a function that passes the given Int list
 * straight through.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class DeleteMessagesHandler(
  private val receiver: ITopicPresenter,
) : (List<Int>) -> Unit {
  override fun invoke(p1: List<Int>) {
    receiver.onDeleteMessagesClick(p1)
  }
}
