/*
 * Maps alignment names to Android View text-alignment constants; left and right follow the text
 * direction.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components.common

import android.view.View

enum class UiComponentTextBlockAlignment(val textAllignment: Int) {
    left(View.TEXT_ALIGNMENT_TEXT_START),
    right(View.TEXT_ALIGNMENT_TEXT_END),
    center(View.TEXT_ALIGNMENT_CENTER)
}
