package ru.zalvitia.smartstaff.ui.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import ru.zalvitia.smartstaff.R

/**
 * Login and logout both open the URI in a Custom Tab. Implementers supply the context and the way
 * errors are shown.
 */
interface SudirView {
    fun requireContext(): Context

    fun showUrlLaunchError(title: String, errorMessage: String)
    
    /**
     * По переданному [uri] пытается осуществить вход через Sudir.
     *
     * @param uri ссылка для авторизации через Sudir
     */
    fun loginWithSudir(uri: Uri) {
        openUriInCustomTab(requireContext(), this, uri)
    }

    /**
     * По переданному [uri] пытается осуществить выход из интерфейса при помощи Sudir.
     *
     * @param uri ссылка для выхода при помощи Sudir
     */
    fun logOutWithSudir(uri: Uri) {
        openUriInCustomTab(requireContext(), this, uri)
    }

    companion object {
        /**
         * Открывает [uri] в Custom Tab. Если подходящее приложение не найдено,
         * показывает ошибку через [SudirView.showUrlLaunchError].
         */
        private fun openUriInCustomTab(
            context: Context,
            sudirView: SudirView,
            uri: Uri
        ) {
            val customTabsIntent = CustomTabsIntent.Builder().build()

            try {
                // Only ActivityNotFoundException is caught here. Any other failure from launchUrl
                // propagates to the caller.
                customTabsIntent.launchUrl(context, uri)
            } catch (e: ActivityNotFoundException) {
                val title =
                    context.getString(R.string.login_credentials_error_url_loading)
                val errorMessage =
                    context.getString(R.string.login_credentials_error_app_not_found)

                sudirView.showUrlLaunchError(title, errorMessage)
            }
        }
    }
}
