/*
 * Turns the presenter's copied-to-clipboard notice into a function with no arguments.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class MessageCopiedHandler(
  private val receiver: ITopicPresenter,
) : () -> Unit {
  override fun invoke() {
    receiver.messageCopiedToClipboard()
  }
}
