/*
 * Cicerone screen factory for UniversalEnterFragment; appLink is nullable and goes to newInstance
 * as-is on each create, so a null link reaches the fragment unchanged.
 */
package ru.zalvitia.smartstaff.ui

import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.login.universal_enter.UniversalEnterFragment

internal class UniversalEnterCreator(
    private val appLink: Uri?
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return UniversalEnterFragment.newInstance(appLink)
    }
}
