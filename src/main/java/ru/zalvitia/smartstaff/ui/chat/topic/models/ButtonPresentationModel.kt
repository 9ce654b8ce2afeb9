/*
 * Pairs each Button constant with a title string resource and an icon drawable resource, and is
 * marked @Immutable for Compose. The buttons getter maps Button.values() through an exhaustive
 * when, so the list keeps enum order.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable

import ru.zalvitia.smartstaff.R

@Immutable
data class ButtonPresentationModel(
    val id: Button,
    @StringRes
    val title: Int,
    @DrawableRes
    val icon: Int
) {
    companion object {
        /**
         * A getter rather than a stored value: each access builds a new list, here IMAGE then
         * FILE.
         */
        val buttons: List<ButtonPresentationModel>
            get() = mutableListOf<ButtonPresentationModel>().apply {
                // Because the when is exhaustive, adding a Button constant will not compile until
                // it has a branch.
                Button.values().forEach { button ->
                    val buttonModel = when (button) {
                        Button.IMAGE -> ButtonPresentationModel(
                            button,
                            R.string.chat_topic_button_image_title,
                            R.drawable.ic_24_gallery
                        )
                        Button.FILE -> ButtonPresentationModel(
                            button,
                            R.string.chat_topic_button_file_title,
                            R.drawable.ic_24_file
                        )
                    }
                    add(buttonModel)
                }
            }
    }
}
