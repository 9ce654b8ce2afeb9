package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages

/**
 * Получает события присоединения view к окну и отсоединения от него.
 */
interface WindowEventsListener {

    /**
     * Invoked when the view joins a window; the detach callback below is its pair.
     */
    fun onViewAttachedToWindow()

    fun onViewDetachedFromWindow()
}
