/*
 * Cicerone Creator for the PIN creation screen; the app link, which may be null, is held from
 * construction and handed unchanged to CreatePinCodeFragment.newInstance.
 */
package ru.zalvitia.smartstaff.ui

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.login.create_pin_code.CreatePinCodeFragment

internal class CreatePinCodeScreenCreator(private val appLink: Uri?) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = CreatePinCodeFragment.newInstance(appLink)
}
