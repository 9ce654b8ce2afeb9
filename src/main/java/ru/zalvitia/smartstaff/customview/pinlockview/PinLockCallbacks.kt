/*
 * Bundles three caller-supplied lambdas into one read-only object.
 */
package ru.zalvitia.smartstaff.customview.pinlockview

class PinLockCallbacks(
    val onPinInput: (String) -> Unit,
    val onClear: () -> Unit,
    val onKeyPressed: (Int, String) -> Unit
)
