/*
 * Produces the login credentials fragment, passing the edit flag, the optional URI and the
 * optional portal fixed at construction straight through to its factory method.
 */
package ru.zalvitia.smartstaff.ui

import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.ui.login.credentials.LoginCredentialsFragment

internal class LoginCredentialsScreenCreator(private val canEditPortal: Boolean, private val sudirUri: Uri?, private val portal: PortalEntity?) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        // Null values are forwarded as they are, and the FragmentFactory argument is ignored.
        return LoginCredentialsFragment.newInstance(canEditPortal, sudirUri, portal)
    }
}
