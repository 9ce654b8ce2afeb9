/*
 * Lists the sources a user can pick files from in the sheet.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file.adapter

enum class SelectFileItemType {
    FROM_FILE
}
