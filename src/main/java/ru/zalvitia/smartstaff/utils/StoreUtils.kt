package ru.zalvitia.smartstaff.utils

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.state.AppState
import ru.zalvitia.smartstaff.core.utils.logError

object StoreUtils {

    /**
     * Read once when the object initializes, so AppState.applicationContext must be set before
     * StoreUtils or Store is first used.
     */
    private val packageName = AppState.applicationContext.packageName

    fun openStorePage(context: Context, store: Store) {
        if (!launchMarketApp(context, store.packageName)) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(store.url)))
        }
    }

    fun launchMarketApp(context: Context, targetPackage: String): Boolean {
        // The link names this app. Among its handlers, only an activity from targetPackage is
        // chosen, and false means none was found.
        val uri = Uri.parse("market://details?id=${context.packageName}")
        Intent(Intent.ACTION_VIEW, uri).apply {
            context.packageManager.queryIntentActivities(this, 0).find { resolveInfo ->
                resolveInfo.activityInfo.packageName == targetPackage
            }?.let { resolveInfo ->
                val activity = resolveInfo.activityInfo
                val name = ComponentName(activity.applicationInfo.packageName, activity.name)
                component = name
                // CLEAR_TASK takes effect only together with NEW_TASK. The pair restarts the
                // store's task on this page, and NEW_TASK also allows starting from a non-activity
                // context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(this)
                // Because let and apply are inline, this return exits launchMarketApp itself.
                return true
            }
        }
        return false
    }

    fun getInstallerPackage(context: Context): String {
        // Stays empty when no installer is recorded, and an empty value matches no Store entry
        // below.
        var installerPackage = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val info = context.packageManager.getInstallSourceInfo(packageName)
            info.installingPackageName?.let { installerPackage = it }
        } else {
            context.packageManager.getInstallerPackageName(packageName)?.let {
                installerPackage = it
            }
        }
        logError(this, Exception("Installer package: \"$installerPackage\""))
        return installerPackage
    }

    fun openStoreForInstaller(context: Context) {
        val installerPackage = getInstallerPackage(context)
        when (installerPackage) {
            Store.RUSTORE.packageName -> openStorePage(context, Store.RUSTORE)
            Store.GOOGLEPLAY.packageName -> openStorePage(context, Store.GOOGLEPLAY)
            Store.APPGALLERY.packageName -> openStorePage(context, Store.APPGALLERY)
            else -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    logError(this, e)
                }
            }
        }
    }

    enum class Store(val packageName: String, val url: String) {
        RUSTORE("ru.vk.store", "https://apps.rustore.ru/app/${StoreUtils.packageName}"),
        APPGALLERY("com.huawei.appmarket", "https://appgallery.huawei.com/app/APPGALLERY_APP_ID"),
        GOOGLEPLAY("com.android.vending", "https://play.google.com/store/apps/details?id=${StoreUtils.packageName}"),
    }
}
