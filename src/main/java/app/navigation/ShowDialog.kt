package app.navigation

import f8.e_2

/**
 * Data class, so two commands are equal when their screens are equal.
 */
data class ShowDialog(val screen: DialogScreenSpec) : e_2
