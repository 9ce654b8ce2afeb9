/*
 * Shows a rating sheet where the user picks one to five stars and may write a comment. The
 * companion first decides whether to show anything: the platform review dialog, gated by the app
 * version stored in ReviewRepository, or this custom sheet, gated by the stored next review date.
 * Inside the sheet, star clicks, comment edits and the send button go to
 * ReviewBottomSheetViewModel. Its flows come back through subscribeUiState, which drives the star,
 * emoji and comment-field animations, the character counter and length limit, the store redirect
 * and the dismissal after sending. skipAnimationThisTime is shared between subscribeUiState and
 * setMark, so the first mark drawn after each start appears without animation.
 */
package ru.zalvitia.smartstaff.ui.review

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.KeyboardEventListener
import ru.zalvitia.smartstaff.core.utils.getScreenWidth
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.extensions.getDrawable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.vibrate
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.DialogReviewBottomSheetBinding
import ru.zalvitia.smartstaff.interactors.ReviewDateInteractor
import ru.zalvitia.smartstaff.repositories.ReviewRepository
import ru.zalvitia.smartstaff.ui.review.animations.ReviewAnimationSet
import ru.zalvitia.smartstaff.utils.StoreUtils

class ReviewBottomSheetDialog : BottomSheetFragment(R.layout.dialog_review_bottom_sheet) {

    companion object {
        private const val TAG = "ReviewBottomSheetDialog"

        private const val DEFAULT_SHOW_DELAY = 0L
        private const val CLICK_VIBRATION_MILLIS = 5L

        private val reviewInteractor = ReviewDateInteractor

        /**
         * Returns true only when no fragment with TAG is already attached and showNow succeeds. If
         * showNow throws an IllegalStateException, it is logged and false is returned, so callers
         * can treat false as "nothing shown".
         */
        fun show(
            fragmentManager: FragmentManager,
            nameOfAction: String
        ): Boolean {
            // The tag lookup stops a second sheet from stacking on one that is already open.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                val dialog = ReviewBottomSheetDialog().apply {
                    // The action name is stored before showNow so that onViewCreated can read it
                    // back and pass it to the view model.
                    this.nameOfActionArgument = nameOfAction
                }

                try {
                    dialog.showNow(fragmentManager, TAG)
                    return true
                } catch (e: IllegalStateException) {
                    dialog.logError(e)
                }
            }
            return false
        }

        /**
         * When shouldShowNativeDialog is false, only the date-gated custom sheet is tried. When it
         * is true, the native dialog is tried only if no review version is stored or the current
         * version is newer. For example, with a stored 5 and a current 6 it is tried, but with 5
         * and 5 nothing is shown at all, not even the custom sheet.
         */
        suspend fun showIfNeeded(
            fragmentManager: FragmentManager,
            activity: FragmentActivity,
            nameOfAction: String,
            shouldShowNativeDialog: Boolean,
            showDelay: Long = DEFAULT_SHOW_DELAY,
        ) {
            // Fragment transactions and the native review call run on the main thread, and the
            // delay runs before any of them.
            withContext(Dispatchers.Main) {
                delay(showDelay)

                if (shouldShowNativeDialog) {
                    val shouldShowNativeReview =
                        ReviewRepository.run {
                            val reviewAppVersion = reviewAppVersion
                            reviewAppVersion == null || getCurrentAppVersion() > reviewAppVersion
                        }

                    // Тут нужно показать нативный рейтинг-диалог
                    if (shouldShowNativeReview) {
                        val hasCalledAppReviewDialog =
                            NativeReviewFactory.openAppReviewDialog(
                                activity = activity,
                                nameOfAction = nameOfAction,
                            )
                        if (hasCalledAppReviewDialog) {
                            // The current version is recorded only after the native dialog was
                            // actually called, so it is not requested again until the version
                            // number grows.
                            ReviewRepository.updateReviewAppVersion(ReviewRepository.getCurrentAppVersion())
                        } else {
                            // Нативный диалог недоступен, если пора, то показываем кастомный
                            showIfNeeded(fragmentManager, nameOfAction)
                        }
                    }
                } else {
                    showIfNeeded(fragmentManager, nameOfAction)
                }
            }
        }

        /**
         * Shows the sheet when no next review date is stored or when that date has passed. For
         * example, a stored time 1000 ms in the past gives shouldShow = true. The interactor is
         * told to postpone only when show really displayed the sheet.
         */
        private fun showIfNeeded(
            fragmentManager: FragmentManager,
            nameOfAction: String,
        ) {
            val shouldShow = ReviewRepository.nextReviewDate?.let { Date().time > it } ?: true

            if (shouldShow && show(fragmentManager, nameOfAction)) {
                reviewInteractor.postponeAppReview(false)
            }
        }
    }

    private val binding by ViewBindingProperty(this, DialogReviewBottomSheetBinding::bind)

    private val viewModel: ReviewBottomSheetViewModel by viewModels()

    /**
     * Written by show before the sheet is committed, read in onViewCreated, and empty if never
     * set.
     */
    private var nameOfActionArgument: String by stringArgument(
        "openedFromScreenArgument",
        defaultValue = "",
    )
    /**
     * Starts true and is reset to true on every STARTED restart. setMark clears it after its first
     * render, so only later marks animate.
     */
    private var skipAnimationThisTime = true

    /**
     * Largest comment-field height measured so far, in pixels. It gives the target height when the
     * field reopens after a high mark collapsed it.
     */
    private var maxHeight: Int = 0

    /**
     * Indexed by mark - 1, so every mark passed to changeEmoji must lie in 1..5.
     */
    private val emojisResIds: List<Int> = listOf(
        R.drawable.ic_rate_01,
        R.drawable.ic_rate_02,
        R.drawable.ic_rate_03,
        R.drawable.ic_rate_04,
        R.drawable.ic_rate_05,
    )

    /**
     * Star clicks are blocked while an emoji transition runs. The animation's end callback calls
     * unlockStarClicks.
     */
    private fun lockStarClicks() {
        with(binding) {
            listOf(
                starImageView1,
                starImageView2,
                starImageView3,
                starImageView4,
                starImageView5,
            ).forEach {
                it.isClickable = false
            }
        }
    }

    private fun unlockStarClicks() {
        with(binding) {
            listOf(
                starImageView1,
                starImageView2,
                starImageView3,
                starImageView4,
                starImageView5,
            ).forEach {
                it.isClickable = true
            }
        }
    }

    /**
     * Filled-star overlays are hidden or shown by scaling them to 0 or 1, not by changing their
     * visibility.
     */
    private fun noScale(view: View) {
        view.scaleX = 0f
        view.scaleY = 0f
    }

    private fun fullScale(view: View) {
        view.scaleX = 1f
        view.scaleY = 1f
    }

    /**
     * Without animation, the centre emoji is swapped at once. Otherwise the left fake view carries
     * the change for a higher mark and the right one for a lower mark. Stars are locked only while
     * the emoji row is visible, but the end callback unlocks them in either case.
     */
    private fun changeEmoji(mark: Int, markHigherThanPrevious: Boolean, ignoreAnimation: Boolean) {
        with(binding) {
            if (ignoreAnimation) {
                emojiImageViewCenter.setImageResource(emojisResIds[mark - 1])
            } else {
                if (emojiLayout.isVisible) lockStarClicks()
                val newIconDrawable = getDrawable(emojisResIds[mark - 1])
                val screenWidth = getScreenWidth(requireContext()).toFloat()

                if (markHigherThanPrevious) {
                    ReviewAnimationSet.runIncreaseMarkEmojiAnimation(
                        emojiImageViewFakeLeft = emojiImageViewFakeLeft,
                        emojiImageViewCenter = emojiImageViewCenter,
                        iconDrawable = newIconDrawable,
                        screenWidth = screenWidth,
                        ignoreAnimation = ignoreAnimation,
                        endCallback = { unlockStarClicks() }
                    )
                } else {
                    ReviewAnimationSet.runDecreaseEmojiAnimation(
                        emojiImageViewFakeRight = emojiImageViewFakeRight,
                        emojiImageViewCenter = emojiImageViewCenter,
                        iconDrawable = newIconDrawable,
                        screenWidth = screenWidth,
                        ignoreAnimation = ignoreAnimation,
                        endCallback = { unlockStarClicks() }
                    )
                }
            }
        }
    }

    /**
     * Sets earlier filled stars to full scale immediately. For a rising mark, only indexes below
     * mark - 1 are set, leaving the top star to setMark. For example, mark 4 from 2 fills indexes
     * 0..2, while mark 2 from 4 fills indexes 0..1.
     */
    private fun fillPreviousStarsWithoutAnimation(
        stars: List<ImageView>,
        mark: Int,
        markHigherThanPrevious: Boolean
    ) {
        stars.forEachIndexed { index, starView ->
            if (index + (if (markHigherThanPrevious) 1 else 0) < mark) {
                fullScale(starView)
            }
        }
    }

    /**
     * Renders a mark from 1 to 5. It hides every filled star, vibrates, then shows or hides the
     * comment field and brings back the right stars and emoji. Marks of 4 or 5 collapse the
     * comment field and hide the keyboard; marks of 1 to 3 open it.
     */
    private fun setMark(mark: Int, previousMark: Int, ignoreAnimation: Boolean) {
        with(binding) {
            val stars = listOf(
                filledStarImageView1,
                filledStarImageView2,
                filledStarImageView3,
                filledStarImageView4,
                filledStarImageView5,
            )

            val markHigherThanPrevious = mark > previousMark
            stars.forEach(::noScale)
            vibrate()

            val commentInput = commentTextInputLayout
            val editText = commentEditText

            when {
                mark >= 4 -> {
                    commentInput.clearFocus()
                    editText.clearFocus()

                    // The largest field height seen is kept so a later low mark can reopen the
                    // field to the same height.
                    maxHeight = maxHeight.coerceAtLeast(commentInput.height)

                    // Without animation, the field is collapsed straight to a layout height of 1
                    // pixel.
                    if (ignoreAnimation) {
                        commentInput.layoutParams =
                            commentInput.layoutParams.apply { height = 1 }
                    } else {
                        ReviewAnimationSet.runDisappearingEditTextAnimation(commentInput, editText)
                    }

                    symbolCountTextView.gone()
                    hideKeyboard()
                }

                else -> {
                    if (ignoreAnimation) {
                        commentInput.visible()
                        symbolCountTextView.visible()
                    } else {
                        commentInput.visible()
                        // The height is measured right after the field becomes visible, so a
                        // collapsed height of 1 never lowers a larger stored value.
                        maxHeight = maxHeight.coerceAtLeast(commentInput.height)

                        // The counter stays invisible but keeps its space while the field grows,
                        // and appears in the animation's end callback.
                        symbolCountTextView.invisible()

                        // If no real height above 1 was ever seen, the field grows to the edit
                        // text's minHeight instead.
                        ReviewAnimationSet.runAppearingEditTextAnimation(
                            editText = editText,
                            editTextInput = commentInput,
                            toHeight = maxHeight.takeIf { it > 1 }?.toFloat() ?: editText.minHeight.toFloat()
                        ) {
                            symbolCountTextView.visible()
                        }
                    }

                    // Same hint rule as the focus listener in onViewCreated: a call to write a
                    // comment only when the field is both empty and unfocused.
                    val hasText = !editText.text.isNullOrEmpty()
                    val hasFocus = editText.hasFocus()
                    if (!hasText && !hasFocus) {
                        commentInput.setHint(R.string.app_review_write_comment)
                    } else {
                        commentInput.setHint(R.string.common_comment)
                    }
                }
            }

            if (!ignoreAnimation) {
                // Running star animations are cancelled first, so a quick second click starts from
                // a clean state.
                stars.forEach(View::clearAnimation)

                if (markHigherThanPrevious) {
                    // Animates only the newly gained stars, indexes previousMark up to mark - 1.
                    // For example, 1 to 3 animates indexes 1 and 2.
                    stars.forEachIndexed { index, starView ->
                        if ((index + 1) <= mark && index >= previousMark) {
                            ReviewAnimationSet.runSetStarAnimation(starView, true)
                        }
                    }
                } else {
                    // previousMark - differenceMarks equals mark, so stars from index mark up to
                    // previousMark - 1 animate out. For example, 5 to 2 animates indexes 2, 3 and
                    // 4. Equal marks give an empty range.
                    val differenceMarks = previousMark - mark
                    stars.subList(previousMark - differenceMarks, previousMark).forEach {
                        ReviewAnimationSet.runSetStarAnimation(it, false)
                    }
                }
            } else {
                // Without animation, the top star is set here and
                // fillPreviousStarsWithoutAnimation sets the stars below it.
                fullScale(stars.elementAt(mark - 1))
            }

            fillPreviousStarsWithoutAnimation(stars, mark, markHigherThanPrevious)

            changeEmoji(mark, markHigherThanPrevious, ignoreAnimation)

            // From now on, marks animate unless the view model asks to ignore animation.
            skipAnimationThisTime = false
        }
    }

    private fun onLengthChanged(text: String) {
        binding.symbolCountTextView.text = text
    }

    private fun setupCommentLengthLimit(limit: Int) {
        // Replaces every filter on the field with a single length filter.
        binding.commentEditText.filters = arrayOf(InputFilter.LengthFilter(limit))
    }

    private fun onCommentSent() {
        // Dismissing does not trigger onCancel, so a sent comment is not also reported as the user
        // leaving.
        dismiss()
        Toast.makeText(requireView().context, getString(R.string.app_review_has_been_sent), Toast.LENGTH_SHORT).show()
    }

    /**
     * Picks the store by the installer package. A RuStore install opens the RuStore app and falls
     * back to the Google Play page if that launch fails. AppGallery opens its own page, and any
     * other or unknown installer gets the Google Play page.
     */
    private fun openAppPageInStore() {
        val context = requireContext()
        when (StoreUtils.getInstallerPackage(context)) {
            StoreUtils.Store.RUSTORE.packageName -> {
                if (!StoreUtils.launchMarketApp(context, StoreUtils.Store.RUSTORE.packageName))
                    StoreUtils.openStorePage(context, StoreUtils.Store.GOOGLEPLAY)
            }
            StoreUtils.Store.GOOGLEPLAY.packageName -> StoreUtils.openStorePage(context, StoreUtils.Store.GOOGLEPLAY)
            StoreUtils.Store.APPGALLERY.packageName -> StoreUtils.openStorePage(context, StoreUtils.Store.APPGALLERY)
            else -> StoreUtils.openStorePage(context, StoreUtils.Store.GOOGLEPLAY)
        }
    }

    private fun subscribeUiState() {
        lifecycleScope.launch {
            // Collectors launched in this block are cancelled on stop and relaunched on start.
            // Each relaunch builds a new distinctUntilChangedBy chain, so the first mark emitted
            // after a restart is drawn again, without animation.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                skipAnimationThisTime = true

                // Repeated emissions of the same mark are dropped, so tapping the current star
                // again does not rerun the animations.
                viewModel.markFlow
                    .distinctUntilChangedBy { it.mark }
                    .onEach { param ->
                        setMark(param.mark, param.previousMark, param.ignoreAnimation || skipAnimationThisTime)
                    }.launchIn(this)

                viewModel.openNativeReviewFlow
                    .onEach { openAppPageInStore() }
                    .launchIn(this)

                viewModel.commentLengthFlow
                    .onEach(::onLengthChanged)
                    .launchIn(this)

                viewModel.commentLengthLimitFlow
                    .onEach(::setupCommentLengthLimit)
                    .launchIn(this)

                viewModel.onCommentSentFlow
                    .onEach { onCommentSent() }
                    .launchIn(this)
            }
        }
    }

    /**
     * Runs only when the user cancels the sheet, for example with back or an outside tap, not when
     * it is dismissed in code.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onUserLeavesDialog()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    private fun vibrate() {
        requireContext().vibrate(time = CLICK_VIBRATION_MILLIS)
    }

    private fun registerKeyboardListener() {
        // The keyboard listener watches the parent fragment's root view, so the sheet must be
        // hosted by a fragment: requireParentFragment throws otherwise.
        KeyboardEventListener(
            fragment = this,
            rootLayout = requireParentFragment().requireView(),
            callback = { isKeyboardOpen ->
                if (isKeyboardOpen == true) {
                    // Hiding the emoji row while the keyboard is open also makes changeEmoji skip
                    // locking the stars.
                    binding.emojiLayout.gone()
                } else {
                    with(binding) {
                        emojiLayout.visible()
                        commentEditText.clearFocus()
                        commentTextInputLayout.clearFocus()
                    }
                }
            },
        )
    }

    private fun setupTextChangedListener() {
        binding.commentEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit is forwarded with its full text, and a null Editable is ignored.
                s?.let(viewModel::onCommentChanged)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action name reaches the view model before any flow is collected or any click can
        // happen.
        viewModel.submitNameOfAction(nameOfActionArgument)

        with(binding) {
            listOf(
                starImageView1,
                starImageView2,
                starImageView3,
                starImageView4,
                starImageView5
            ).forEachIndexed { index, image ->
                image.setClickListenerWithFeedback {
                    // Star views are in order, so index + 1 gives marks 1 to 5, matching
                    // emojisResIds and the filled-star list.
                    viewModel.setMark(index + 1)
                }
            }

            addButton.setClickListenerWithFeedback {
                viewModel.onSendButtonClicked(commentEditText.text.toString())
            }
        }

        (dialog as BottomSheetDialog).behavior.run {
            // The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it
            // instead of stopping halfway.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        // Subscribing after the click handlers are set means early emissions land on fully
        // configured views.
        subscribeUiState()

        registerKeyboardListener()
        setupTextChangedListener()
        // The focus listener keeps the hint in step with setMark: the longer prompt only when the
        // field is empty and unfocused.
        binding.commentEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus || !binding.commentEditText.text.isNullOrEmpty()) {
                binding.commentTextInputLayout.setHint(R.string.common_comment)
            } else {
                binding.commentTextInputLayout.setHint(R.string.app_review_write_comment)
            }
        }
    }

}
