/*
 * Resolves string and plural resources through AppState.applicationContext, so presentation models
 * can build texts without a Context of their own.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan.model

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import app.state.AppState

/** Strings for presentation models, resolved through the application context. */
object Util {

    fun getString(@StringRes id: Int, vararg args: Any?): String =
        AppState.applicationContext.getString(id, *args)

    /**
     * The quantity only picks the plural form. The count must also be passed in args if the text
     * prints it.
     */
    fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg args: Any?): String =
        AppState.applicationContext.resources.getQuantityString(id, quantity, *args)
}
