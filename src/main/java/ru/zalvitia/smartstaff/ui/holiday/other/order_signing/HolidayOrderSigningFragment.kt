/*
 * Shows a holiday order PDF for signing and switches between loading, error and content views as
 * the presenter pushes UiState values into showState. The presenter is created once in
 * attachPresenter from the task id argument. It is bound in onResume and unbound in onPause, so
 * states arrive only while the fragment is resumed. The PDF viewer's scroll callback sets
 * documentScrolled, and each later Success state reads that flag to decide whether the main button
 * is primary or disabled. A one-shot UiEvent is shown as a snackbar and then reported back to the
 * presenter.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.order_signing

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.core.view.isVisible
import com.github.barteksc.pdfviewer.util.FitPolicy
import java.io.File
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.databinding.FragmentHolidayOrderSigningBinding
import ru.zalvitia.smartstaff.resource_holders.toDrawable
import ru.zalvitia.smartstaff.ui.ScreenByKey
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.util.MainButtonUtil
import ru.zalvitia.smartstaff.ui.holiday.other.order_signing.model.TaskInfoChipStatePresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.utils.SnackbarUtils

class HolidayOrderSigningFragment : BaseFragment(layoutId = R.layout.fragment_holiday_order_signing), HolidayOrderSigningView {

    private lateinit var presenter: HolidayOrderSigningPresenter

    /**
     * Last file given to the viewer. processSuccess compares against it with equality so that
     * repeated Success states do not reload the PDF.
     */
    private var pdfFile: File? = null

    /**
     * Once set to true, this flag is never reset here. Because it is a fragment field, it outlives
     * a recreated view.
     */
    private var documentScrolled = false
    private val binding: FragmentHolidayOrderSigningBinding by ViewBindingProperty(this, FragmentHolidayOrderSigningBinding::bind)

    /**
     * Kept in the fragment arguments under "task_id". It is null unless newInstance set it, and
     * attachPresenter fails on null.
     */
    private var argumentTaskId: String? by stringArgument<String?>(key = "task_id", defaultValue = null)

    private lateinit var errorViewableDelegate: ErrorViewable

    override fun onResume() {
        super.onResume()
        presenter.bind(this@HolidayOrderSigningFragment)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.contentHolderLayout)
        setActionBarWithDefaults(binding.toolbar, homeAsUp = true)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close)
        binding.toolbar.setTitle(R.string.holiday_order_title)
        binding.toolbar.setSubtitle(R.string.holiday_order_subtitle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // setFragmentResultListener replaces any earlier listener for the same key, so registering
        // here and again in onFragmentVisible leaves one listener.
        setFragmentResults()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        setFragmentResults()
    }

    override fun showState(state: HolidayOrderSigningView.UiState) {
        when (state) {
            HolidayOrderSigningView.UiState.Loading -> {
                processLoading()
            }

            is HolidayOrderSigningView.UiState.Success -> {
                processSuccess(state)
            }

            is HolidayOrderSigningView.UiState.Error -> {
                processError(state)
            }
        }

    }

    private fun processError(state: HolidayOrderSigningView.UiState.Error) {
        errorViewableDelegate.showError(state.error, state.onRetry)
        binding.contentLayout.isVisible = false
        binding.loadingLayout.root.isVisible = false
        // The share action stays disabled until a Success state arrives, so sharing is offered
        // only while content is shown.
        setShareMenuItemEnableState(false)
    }

    private fun processLoading() {
        binding.loadingLayout.root.isVisible = true
        binding.contentLayout.isVisible = false
        errorViewableDelegate.hideError()
        setShareMenuItemEnableState(false)
    }

    private fun processSuccess(state: HolidayOrderSigningView.UiState.Success) {
        binding.contentLayout.isVisible = true
        binding.loadingLayout.root.isVisible = false
        errorViewableDelegate.hideError()
        // Equal files skip showPdf. Two Success states carrying the same file only refresh the
        // chip, the event and the button, while a different file rebuilds the viewer.
        if (state.pdfFile != pdfFile) {
            pdfFile = state.pdfFile
            showPdf(state.pdfFile)
        }
        setShareMenuItemEnableState(true)
        state.uiEvent?.let { showEvent(it) }
        updateTaskInfoChip(state.taskInfoChipState)
        // Taking the mode from documentScrolled means a Success state emitted after the reader
        // reached the end keeps the button primary instead of disabling it again.
        MainButtonUtil.updateState(
            binding.mainButton,
            state.mainButton,
            if (documentScrolled) ButtonMode.PRIMARY else ButtonMode.DISABLE
        )
    }

    private fun setFragmentResults() {
        // When the success screen posts its result, navigation returns to this screen's key
        // instead of closing the whole flow.
        this.setFragmentResultListener(TaskSuccessFragment.FRAGMENT_RESULT_KEY) { _, _ ->
            RouterHolder.router.backTo(ScreenByKey(Screens.HOLIDAY_ORDER_SIGNING_SCREEN_KEY))
        }
    }

    private fun setShareMenuItemEnableState(isEnabled: Boolean) {
        val colorRes = if (isEnabled) {
            R.color.iconColorNavbar
        } else {
            R.color.iconColorDisabled
        }

        val shareItem = binding.toolbar.menu.findItem(R.id.shareItem)
        // Assumes the toolbar menu already holds shareItem with an icon. mutate keeps the tint
        // from spreading to other drawables that share the same constant state.
        val drawable = shareItem.icon!!.mutate()
        val color = getColor(colorRes)
        drawable.setTint(color)
        shareItem.icon = drawable
        shareItem.isEnabled = isEnabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the file makes the next view, whose PDF viewer starts empty, load the document
        // again even if the presenter sends the same file.
        pdfFile = null
    }

    private fun showEvent(event: HolidayOrderSigningView.UiState.UiEvent) {
        when (event) {
            is HolidayOrderSigningView.UiState.UiEvent.Error -> {
                val message = event.error.toTextHolder().resolve(requireContext())
                SnackbarUtils.SnackbarBuilder(binding.coordinatorLayout).apply {
                    setMessage(message)
                    setIconRes(R.drawable.ic_cancel_orange)
                    show()
                }
            }
        }
        // Acknowledging the event lets the presenter drop it, so the next state does not show the
        // snackbar again.
        presenter.eventShowed()
    }

    private fun showPdf(pdfFile: File?) {
        with(binding) {
            pdfView.fromFile(pdfFile).apply {
                enableSwipe(true)
                enableDoubletap(true)
                pageFitPolicy(FitPolicy.WIDTH)
                spacing(8)
                // The main button is enabled once the document has been scrolled to its end
                onPageScroll { page, positionOffset ->
                    when {
                        // Example with 5 pages: page index 4 and offset 0.85 match this branch,
                        // while page 4 at offset 0.7 or page 3 at 0.9 do not.
                        pdfView.pageCount - 1 == page && positionOffset > 0.8f -> {
                            mainButton.setMode(ButtonMode.PRIMARY)
                            documentScrolled = true
                            // Toolbar elevation drops to 0 only at the end of the document. Both
                            // other branches restore 8.
                            binding.toolbar.elevation = 0f
                        }

                        // Once the end has been reached, the button stays primary on any further
                        // scrolling, including scrolling back up. A document that fits the screen
                        // is centred at offset 0.5 and can't scroll, so it is read as it opens.
                        documentScrolled || (positionOffset == 0.5f && !pdfView.canScrollVertically(1)) -> {
                            mainButton.setMode(ButtonMode.PRIMARY)
                            documentScrolled = true
                            toolbar.elevation = 8f
                        }

                        else -> {
                            // The reader has not reached the end yet, so the button stays
                            // disabled.
                            mainButton.setMode(ButtonMode.DISABLE)
                            toolbar.elevation = 8f
                        }
                    }
                }
            }.load()
        }
    }

    private fun updateTaskInfoChip(taskInfoChipState: TaskInfoChipStatePresentationModel) {
        binding.taskInfoChip.apply {
            this.chipIcon = taskInfoChipState.icon.toDrawable(this.context)
            this.chipIconTint =
                ColorStateList.valueOf(getColor(taskInfoChipState.iconTint))
            // A blank chip text from the presenter falls back to the localized "read to end"
            // string.
            val text = if (taskInfoChipState.text.isBlank()) {
                getString(R.string.holiday_order_read_to_end)
            } else {
                taskInfoChipState.text
            }
            this.text = text
        }
    }

    override fun createOptionsMenu(): Menu {
        // Only the share item is handled and forwarded to the presenter. Returning false for other
        // ids leaves them to the default handling.
        binding.toolbar.setMenuItemClickListener {
            when (it.itemId) {
                R.id.shareItem -> {
                    presenter.onSharingClick()
                    return@setMenuItemClickListener true
                }

                else -> false
            }
        }
        return binding.toolbar.menu
    }

    override fun attachPresenter() {
        // The guard keeps the same presenter when attachPresenter runs again, so its state
        // survives view recreation.
        if (!::presenter.isInitialized) {
            // With no task id in the arguments, this throws IllegalArgumentException with the
            // given message.
            presenter = HolidayOrderSigningPresenter(taskId = requireNotNull(argumentTaskId) { "TaskId was not provided" })
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    companion object {

        /**
         * The task id is written through the argument delegate, so it lives in the fragment
         * arguments and is restored after recreation.
         */
        fun newInstance(taskId: String): HolidayOrderSigningFragment {
            return HolidayOrderSigningFragment().apply { argumentTaskId = taskId }
        }

    }
}
