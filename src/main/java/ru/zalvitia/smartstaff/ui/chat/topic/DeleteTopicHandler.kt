/*
 * Turns the presenter's delete-topic click into a function with no arguments.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

internal class DeleteTopicHandler(
  private val receiver: ITopicPresenter,
) : () -> Unit {
  override fun invoke() {
    receiver.onDeleteTopicClick()
  }
}
