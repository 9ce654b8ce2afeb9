/*
 * Two further command groups, each keeping its label string in grp.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

enum class Grp(val grp: String) {
    TASKS("Tasks"),
    NOT_DSS_COMMANDS("Not DSS Commands"),
}
