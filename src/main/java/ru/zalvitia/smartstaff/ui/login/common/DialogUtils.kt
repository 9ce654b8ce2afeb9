/*
 * Shows the alert used when the login portal cannot be reached, choosing between a VPN-specific
 * message and a general one. It asks the system connectivity service, through the application-wide
 * AppState context, for the capabilities of the active network. The passed context only resolves
 * strings. With VPN transport the VPN title and text are shown; otherwise the general title is
 * paired with the caller's description, which defaults to the portal error text.
 */
package ru.zalvitia.smartstaff.ui.login.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.state.AppState
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog

object DialogUtils {

    /**
     * Показ универсального сообщения об ошибке при подключении к порталу
     */
    fun showPortalAccessError(
        fragmentManager: FragmentManager,
        context: Context,
        @StringRes descriptionResId: Int = R.string.login_portal_error_description
    ) {
        val connectivityManager = AppState.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        // When there is no active network or no capabilities for it, the safe call yields null,
        // and the == true check sends that case to the general error branch.
        if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
            AlertDialog.show(
                fragmentManager,
                title = context.getString(R.string.login_portal_dialog_vpn_in_use_error_title),
                message = context.getString(R.string.login_portal_dialog_vpn_in_use_error_description)
            )
        } else {
            AlertDialog.show(
                fragmentManager,
                title = context.getString(R.string.login_portal_dialog_error_title),
                message = context.getString(descriptionResId)
            )
        }
    }
}
