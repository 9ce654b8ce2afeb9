/*
 * Holds only a Context, which OverlayPermissionClickListener reads to launch the overlay settings
 * screen.
 */
package ru.zalvitia.smartstaff.utils

import android.content.Context

class OverlayPermissionHelper(val context: Context) {

}
