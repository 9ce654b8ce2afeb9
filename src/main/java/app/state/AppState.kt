/*
 * Process-wide holder for the application context, resources and build info. Reading any lateinit
 * property before it is assigned throws.
 */
package app.state

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import app.resources3.BuildConfigInfo

object AppState {

    @SuppressLint("StaticFieldLeak")
    lateinit var applicationContext: Context
    lateinit var applicationResources: Resources
    lateinit var buildConfig: BuildConfigInfo
}
