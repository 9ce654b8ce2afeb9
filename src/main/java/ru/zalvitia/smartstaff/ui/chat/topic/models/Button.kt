/*
 * Lists the button kinds that ButtonPresentationModel.buttons turns into display models.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.models

enum class Button {
    IMAGE,
    FILE
}
