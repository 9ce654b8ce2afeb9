/*
 * Turns the presenter's retry-sending action into a function that takes the Int argument.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class MessageRetrySendingHandler(
  private val receiver: ITopicPresenter,
) : (Int) -> Unit {
  override fun invoke(p1: Int) {
    receiver.onMessageRetrySending(p1)
  }
}
