/*
 * Navigation command that AppRouter's show and resetTo emit for dialog screens.
 */
package app.navigation

import com.github.terrakok.cicerone.Command

data class ShowDialog(val screen: DialogScreenSpec) : Command
