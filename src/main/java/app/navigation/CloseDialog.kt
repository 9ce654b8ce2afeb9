/*
 * Navigation command whose screen field, typed Nothing?, can only be null.
 */
package app.navigation

import com.github.terrakok.cicerone.Command

data class CloseDialog(val screen: Nothing?) : Command
