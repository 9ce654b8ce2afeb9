/*
 * Context helpers that check a runtime permission, read a dimension in pixels, fire a one-shot
 * vibration, and write text to an app-private file shared through a FileProvider URI.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.state.AppState
import java.io.File
import java.io.FileWriter
import ru.zalvitia.smartstaff.core.utils.logError

internal fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Returns the raw float pixel value from Resources.getDimension, without rounding it to an
 * integer.
 */
internal fun Context.getDimensionPx(@DimenRes resId: Int) =
    resources.getDimension(resId)

internal fun Context.vibrate(time: Long) {
    val vib = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // API 26 and up take the VibrationEffect path; older versions use the duration-only overload.
        vib.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vib.vibrate(time)
    }
}

internal fun Context.createFileUri(fileName: String, content: String): Uri? {
    return try {
        // FileWriter without append truncates any existing file of the same name in filesDir, so
        // repeated calls replace its content.
        val file = File(filesDir, fileName)
        FileWriter(file).use {
            it.write(content)
        }
        // The authority is the application id plus ".provider" and must match a FileProvider
        // declared in the manifest whose paths cover filesDir; otherwise getUriForFile throws and
        // the catch below returns null.
        FileProvider.getUriForFile(this, "${AppState.buildConfig.applicationId}.provider", file)
    } catch (e: Throwable) {
        logError("createFileUri", e)
        null
    }
}
