/*
 * Turns the fragment's sendMessage into a function with no arguments.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class SendMessageHandler(
  private val receiver: TopicFragment,
) : () -> Unit {
  override fun invoke() {
    receiver.sendMessage()
  }
}
