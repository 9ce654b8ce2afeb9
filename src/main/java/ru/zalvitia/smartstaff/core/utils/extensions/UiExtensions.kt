/*
 * Activity and window helpers that depend on the theme. setupActionBar installs a toolbar with a
 * back icon. applyImmersiveMode lays content behind the status bar and picks the status bar icon
 * contrast by night mode. It writes system UI visibility only when the value actually differs.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.resources3.Drawables
import ru.zalvitia.smartstaff.core.utils.setNavigationClickListener

/**
 * Only the night bits of uiMode are compared, so an undefined night mode counts as day.
 */
fun Context.isNightMode(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

fun AppCompatActivity.setupActionBar(toolbar: Toolbar) {
    setSupportActionBar(toolbar)
    toolbar.setNavigationIcon(Drawables.ic_arrow_back)
    toolbar.setNavigationClickListener(ActivitySetActionBarListener(this))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
}

fun Window.applyImmersiveMode() {
    val context = this.context
    // The night branch keeps the existing visibility bits and clears only the light-status flag.
    // The day branch replaces all bits with the three flags shown.
    if (context.isNightMode()) {
        // Dark theme: light status bar icons
        setSystemUiVisibilityIfChanged(this.decorView.systemUiVisibility
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
    } else {
        // Light theme: dark status bar icons
        setSystemUiVisibilityIfChanged(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
    // Clears FLAG_TRANSLUCENT_STATUS and leaves all other window flags as they are.
    this.attributes.flags = (this.attributes.flags
        and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        )
}

fun Window.setSystemUiVisibilityIfChanged(visibility: Int) {
    if (this.decorView.systemUiVisibility != visibility) {
        this.decorView.systemUiVisibility = visibility
    }
}
