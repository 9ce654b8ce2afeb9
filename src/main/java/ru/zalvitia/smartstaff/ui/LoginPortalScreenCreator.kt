/*
 * Creates the portal login fragment from an optional app link that is captured when the creator is
 * built.
 */
package ru.zalvitia.smartstaff.ui

import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.login.portal.LoginPortalFragment

internal class LoginPortalScreenCreator(private val appLink: Uri?) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        // A null link is passed on unchanged.
        return LoginPortalFragment.newInstance(appLink)
    }
}
