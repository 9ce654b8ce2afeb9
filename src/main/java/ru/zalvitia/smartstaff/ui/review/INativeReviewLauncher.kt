/*
 * Declares a suspending review-dialog launch that returns a Boolean result.
 */
package ru.zalvitia.smartstaff.ui.review

interface INativeReviewLauncher {
    suspend fun launchNativeReviewDialog(): Boolean
}
