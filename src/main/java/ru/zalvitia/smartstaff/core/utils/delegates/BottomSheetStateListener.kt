/*
 * Receives the space measured below the target view for a bottom sheet.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

interface BottomSheetStateListener {
    fun onStateChanged(newTopDelta: Int)
}
