/*
 * Sealed pair of named entries; Grp and Cmd share only the name.
 */
package ru.zalvitia.smartstaff.ui.dss.commands.models

sealed class CmdItem(val name: String) {
    class Grp(name: String) : CmdItem(name)
    class Cmd(name: String) : CmdItem(name)
}
