package ru.zalvitia.smartstaff.ui

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.login.fingerprint.FingerprintFragment

/**
 * The biometric offer after a new PIN is the fingerprint screen. It opens the app screen itself
 * when done, with appLink.
 */
internal class BiometricScreenCreator(
    private val appLink: Uri?
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = FingerprintFragment.newInstance(appLink)
}
