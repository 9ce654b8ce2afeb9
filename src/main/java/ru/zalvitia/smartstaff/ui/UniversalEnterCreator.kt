package ru.zalvitia.smartstaff.ui

import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.login.universal_enter.UniversalEnterFragment

/**
 * The app link is forwarded unchanged. This creator does not parse it.
 */
internal class UniversalEnterCreator(
    private val appLink: Uri
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return UniversalEnterFragment.newInstance(appLink)
    }
}
