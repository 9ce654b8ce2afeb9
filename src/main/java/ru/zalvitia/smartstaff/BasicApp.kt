package ru.zalvitia.smartstaff

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.resources3.BuildConfigInfo
import app.state.AppState

class BasicApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        AppState.applicationContext = this
        AppState.applicationResources = resources
        AppState.buildConfig = BuildConfigInfo(
            BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, BuildConfig.FLAVOR
        )
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            private set
    }
}
