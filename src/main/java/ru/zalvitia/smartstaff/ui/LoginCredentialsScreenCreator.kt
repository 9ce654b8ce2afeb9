package ru.zalvitia.smartstaff.ui

import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.ui.login.credentials.LoginCredentialsFragment

/**
 * Passes all three values through unchanged; sudirUri and portal may be null, and the argument is
 * unused.
 */
internal class LoginCredentialsScreenCreator(private val canEditPortal: Boolean, private val sudirUri: Uri?, private val portal: PortalEntity?) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return LoginCredentialsFragment.newInstance(canEditPortal, sudirUri, portal)
    }
}
