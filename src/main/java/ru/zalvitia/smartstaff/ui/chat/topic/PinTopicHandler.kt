/*
 * Turns the presenter's pinTopic into a function that passes its Boolean flag straight through.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class PinTopicHandler(
  private val receiver: ITopicPresenter,
) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
    receiver.pinTopic(p1)
  }
}
