package ru.zalvitia.smartstaff.ui.chat.topic

import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity

/**
 * Holds the fragment, not the presenter, because building the forward result needs the fragment as
 * scope.
 */
internal class ForwardMessagesProvider(
  private val receiver: TopicFragment,
) : (List<MessageCoordsEntity>) -> Screen {
  // The fragment is both the forward-result scope and the extension receiver.
  override fun invoke(p1: List<MessageCoordsEntity>): Screen = with(receiver) { receiver.ForwardMessageScreen(p1) }
}
