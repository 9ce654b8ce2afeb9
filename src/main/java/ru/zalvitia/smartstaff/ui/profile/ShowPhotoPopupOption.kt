/*
 * Clears a shared skip-overlay flag, then shows the change-photo popup at the stored coordinates.
 * Because the flag is a Ref.BooleanRef, the reset is seen by every holder of that reference.
 */
package ru.zalvitia.smartstaff.ui.profile

import kotlin.Pair
import kotlin.jvm.internal.Ref

internal class ShowPhotoPopupOption(
    private val skipOverlay: Ref.BooleanRef,
    private val fragment: ProfileFragment,
    private val coordinates: Pair<Float, Float>
) : () -> Unit {
    override fun invoke() {
        skipOverlay.element = false
        fragment.showChangePhotoPopup(coordinates)
    }
}
