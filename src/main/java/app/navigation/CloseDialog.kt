package app.navigation

import f8.e_2

/**
 * The type is Nothing?, so screen can only be null.
 */
data class CloseDialog(val screen: Nothing?) : e_2
