/*
 * Turns a network appearance description into flags that a UI component reads. The from function
 * builds a fresh instance and sets the flags. Only inverted has a public setter; the other setters
 * are internal to the module.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components.common

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorUiComponentNetworkModel

class UiComponentAppearance {
    var isNegativeTextColorScheme = false
        internal set
    var inverted = false
    var isSwitch = false
        internal set
    var isHeaderWithTransition = false
        internal set
    var isChips = false
        internal set
    var backgroundColor: Int? = null
        internal set

    companion object {
        fun from(networkModel: CalculatorUiComponentNetworkModel.UiComponentAppearanceNetworkModel): UiComponentAppearance {
            val appearance = UiComponentAppearance()
            // The first matching condition wins, checked in this order: switch, chips, negative
            // color scheme, title1 font. For example, type switch with colorScheme negative sets
            // only isSwitch.
            if (networkModel.type == "switch") {
                appearance.isSwitch = true
            } else if (networkModel.type == "chips") {
                appearance.isChips = true
            } else if (networkModel.colorScheme == "negative") {
                appearance.isNegativeTextColorScheme = true
            } else if (networkModel.font == "title1") {
                appearance.isHeaderWithTransition = true
            }
            // This is set outside the chain above, so it can combine with any of those flags.
            appearance.inverted = networkModel.typography == "inverted"
            return appearance
        }
    }
}
