/*
 * Turns the presenter's cancel-sending action into a function that takes the Int argument.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class MessageCancelSendingHandler(
  private val receiver: ITopicPresenter,
) : (Int) -> Unit {
  override fun invoke(p1: Int) {
    receiver.onMessageCancelSending(p1)
  }
}
