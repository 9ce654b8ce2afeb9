package ru.zalvitia.smartstaff

import android.content.res.Resources
import app.state.AppState

/** The application's resources, set when the app starts. */
fun applicationResources(): Resources = AppState.applicationResources
