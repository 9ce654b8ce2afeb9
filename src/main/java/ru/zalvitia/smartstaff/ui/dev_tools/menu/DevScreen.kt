package ru.zalvitia.smartstaff.ui.dev_tools.menu

/** Developer tool screens; the name titles the screen. */
enum class DevScreen {
    SystemLogs
}
