package ru.zalvitia.smartstaff.ui.chat.topic

/**
 * Holds the fragment, not the presenter; selection updates run on the fragment.
 */
internal class UpdateMessageSelectionHandler(
  private val receiver: TopicFragment,
) : () -> Unit {
  override fun invoke() {
    receiver.updateMessageSelection()
  }
}
