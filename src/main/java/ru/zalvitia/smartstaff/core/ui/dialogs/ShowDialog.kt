package ru.zalvitia.smartstaff.core.ui.dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows the dialog under [tag]; skipped once [manager] has saved its state, when showing would throw. */
fun DialogFragment.showDialog(manager: FragmentManager, tag: String) {
    if (!manager.isStateSaved) show(manager, tag)
}
