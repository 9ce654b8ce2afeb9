/*
 * Turns the presenter's muteTopic into a function that passes its Boolean flag straight through.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class MuteTopicHandler(
  private val receiver: ITopicPresenter,
) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
    receiver.muteTopic(p1)
  }
}
