/*
 * Lists the three roles a chat member can hold.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

enum class ChatMemberRoleEntity {
    ORGANIZER,
    ADMIN,
    MEMBER,
}
