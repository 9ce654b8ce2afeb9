/*
 * Binds one holiday task screen through view lookups on root. The constructor sets up the toolbar
 * and gives the three lists their adapters; after that, the screen is driven by showLoading,
 * showError, showSuccess and showErrorEvent. showContent toggles the loading view against the
 * content and main button together, while showError hides all three, leaving only what sits
 * outside them, such as the snackbar root. The class keeps no state beyond its adapters, so these
 * calls may come in any order after construction.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.util

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.ProgressAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils

/**
 * Binds the holiday task screens that share fragment_holiday_task (plan, plan agreement,
 * rescheduling task, notice): toolbar, loading, progress stages, holiday cards, data rows and the
 * main button.
 */
internal class HolidayTaskScreenUtil(
    private val root: View,
    titleRes: Int,
    dataAdapter: HolidayDataAdapter,
    onClose: () -> Unit,
    onSchedule: () -> Unit,
) {
    /**
     * Progress stages and holiday cards use two separate ProgressAdapter instances, since each
     * RecyclerView needs an adapter of its own.
     */
    private val progressAdapter = ProgressAdapter()
    private val holidaysAdapter = ProgressAdapter()
    private val dataAdapter = dataAdapter

    init {
        root.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(titleRes)
            setNavigationIcon(R.drawable.ic_close)
            setNavigationOnClickListener { onClose() }
            // The schedule action is a menu item added in code; returning true marks the click as
            // handled.
            menu.add(R.string.holiday_schedule_title).setOnMenuItemClickListener {
                onSchedule()
                true
            }
        }
        root.findViewById<RecyclerView>(R.id.progressRecyclerView).adapter = progressAdapter
        root.findViewById<RecyclerView>(R.id.holidaysRecyclerView).adapter = holidaysAdapter
        root.findViewById<RecyclerView>(R.id.dataRecyclerView).adapter = this.dataAdapter
    }

    fun showLoading() = showContent(false)

    /**
     * Unlike showLoading, this also hides the loading view, so no part of the screen body stays
     * visible; the error itself is reported separately through showErrorEvent.
     */
    fun showError() {
        root.findViewById<View>(R.id.loadingView).isVisible = false
        root.findViewById<View>(R.id.contentLayout).isVisible = false
        root.findViewById<View>(R.id.mainButton).isVisible = false
    }

    fun showSuccess(
        subtitle: String?,
        progressTitle: String,
        progress: List<ProgressItemPresentationModel>,
        holidays: List<ProgressItemPresentationModel>,
        data: List<IHolidayDataItemPresentationModel>,
        mainButton: MainButtonPresentationModel,
    ) {
        showContent(true)
        root.findViewById<TextView>(R.id.subtitleTextView).apply {
            text = subtitle
            // A null or empty subtitle hides the view, so no blank line takes up space.
            isVisible = !subtitle.isNullOrEmpty()
        }
        root.findViewById<TextView>(R.id.progressTitleTextView).text = progressTitle
        progressAdapter.submitList(progress)
        holidaysAdapter.submitList(holidays)
        dataAdapter.submitList(data)
        // The main button is updated after showContent has already made it visible.
        MainButtonUtil.updateState(root.findViewById<SSButton>(R.id.mainButton), mainButton)
    }

    fun showErrorEvent(error: AppError, retryAction: (() -> Unit)?, isDismissible: Boolean) {
        // The snackbar is anchored to snackbarRootLayout rather than to root itself; isDismissible
        // is passed through unchanged.
        SnackbarUtils.SnackbarBuilder(root.findViewById(R.id.snackbarRootLayout)).apply {
            setMessage(error.toTextHolder().resolve(root.context))
            setIconRes(R.drawable.ic_exclamation)
            retryAction?.let { setAction(R.string.common_retry, it) }
            setDismissible(isDismissible)
        }.show()
    }

    private fun showContent(isContent: Boolean) {
        root.findViewById<View>(R.id.loadingView).isVisible = !isContent
        root.findViewById<View>(R.id.contentLayout).isVisible = isContent
        root.findViewById<View>(R.id.mainButton).isVisible = isContent
    }
}
