package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/*
* Marks a workaround that should be removed once the backend API is fixed.*/
@Retention(AnnotationRetention.RUNTIME)
annotation class RemoveWhenApiFixed
