/*
 * When shouldScrollToTop is true, calls n0(0) on the fragment's news list; otherwise it does
 * nothing. The binding is read at invoke time.
 */
package ru.zalvitia.smartstaff.ui.profile

internal class UpdateNewsScrollAction(
    private val shouldScrollToTop: Boolean,
    private val fragment: ProfileFragment
) : () -> Unit {
    override fun invoke() {
        if (shouldScrollToTop) {
            fragment.binding
                .bottomSheetNews
                .profileAndNewsRecyclerView
                .n0(0)
        }
    }
}
