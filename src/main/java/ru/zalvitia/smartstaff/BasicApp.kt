/*
 * Application entry point: onCreate first stores the context, resources and build constants in
 * AppState and the companion. Only then does it create the push channels and start analytics, so
 * anything those two steps read from the shared state is already set.
 */
package ru.zalvitia.smartstaff

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.work.Configuration
import app.resources3.BuildConfigInfo
import app.state.AppState
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.utils.notifications.PushChannel

class BasicApp : Application(), Configuration.Provider {

    /**
     * A new default WorkManager configuration is built on each read of this property.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        context = this
        AppState.applicationContext = this
        AppState.applicationResources = resources
        AppState.buildConfig = BuildConfigInfo(
            BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, BuildConfig.FLAVOR
        )
        PushChannel.createChannels(this)
        AnalyticsManager.initAnalytics(this)
    }

    companion object {
        /**
         * Holds the Application context, which lives for the whole process, hence the lint
         * suppression. Because the field is lateinit, reading it before onCreate has run throws.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            private set
    }
}
