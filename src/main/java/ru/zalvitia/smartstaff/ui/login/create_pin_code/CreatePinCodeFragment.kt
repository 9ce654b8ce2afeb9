/*
 * Screen where the user sets a new PIN code; it acts as the view for a CreatePinCodePresenter that
 * holds the PIN logic. Entered codes go from pinLockView to the presenter, which calls back here
 * to shake the header, change its text, reset input, or show attempt-count and URL errors. The
 * presenter is reused from PresenterRegistry when one of the right type exists, otherwise it is
 * built with the deep link from newInstance. It is bound only between onResume and onPause, and
 * the exit button leads through a confirmation dialog to logout.
 */
package ru.zalvitia.smartstaff.ui.login.create_pin_code

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterRegistry
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.hasMeasuredSize
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentCreatePinCodeBinding

class CreatePinCodeFragment : BaseFragment(layoutId = R.layout.fragment_create_pin_code),
    CreatePinCodeView, ConfirmationListener {

    /**
     * Read only in attachPresenter, and only when a new presenter has to be built.
     */
    private var appLink: Uri? = null

    private val binding: FragmentCreatePinCodeBinding by ViewBindingProperty(this, FragmentCreatePinCodeBinding::bind)

    /**
     * Must be set by attachPresenter before onViewCreated, onResume or onBackPressed touch it,
     * otherwise the lateinit access throws.
     */
    private lateinit var presenter: CreatePinCodePresenter

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    override fun attachPresenter() {
        val presenter = PresenterRegistry.getPresenter(viewId)
        // A missing entry or one of another type leads to a fresh presenter; a matching entry is
        // reused with whatever state it holds.
        this.presenter = if (presenter !is CreatePinCodePresenter){
            CreatePinCodePresenter(appLink)
        }
        else{
            presenter
        }
    }

    override fun showAttemptCount(attemptCount: Int) {
        // attemptCount is passed twice: once to pick the plural form, once as the format argument
        // that fills the number into the text.
        AlertDialog.show(
            childFragmentManager, message = resources.getQuantityString(
                R.plurals.pincode_attempt_count,
                attemptCount, attemptCount
            )
        )
    }

    /**
     * Метод анимации при неверном вводе пин-кода
     */
    override fun onPassCodeError() {
        // Horizontal shake: translationX runs 0, +A, 0, -A, where A is SHAKE_AMPLITUDE. A 100 ms
        // cycle repeated 5 more times gives 6 cycles, about 600 ms in all.
        ObjectAnimator.ofFloat(
            binding.welcomeTextView, "translationX",
            0f,
            CreatePinCodePresenter.SHAKE_AMPLITUDE,
            0f,
            -CreatePinCodePresenter.SHAKE_AMPLITUDE,
        ).apply {
            repeatCount = 5
            duration = 100
            start()
        }
        // The wrong-input state is set as soon as the shake starts, not after it finishes.
        binding.pinLockView.setWrongInputState()
    }

    /**
     * Переопределить текст заголовка
     */
    override fun setWelcomeText(textResId: Int) {
        binding.welcomeTextView.text = resources.getText(textResId)
    }

    /**
     * Сбросить ввод пин-кода в состояние по-умолчанию
     */
    override fun resetPinLockView() {
        binding.pinLockView.resetInputState()
    }

    override fun onResume() {
        super.onResume()
        // Binding here and unbinding in onPause limits presenter callbacks to the time the
        // fragment is resumed.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            pinLockView.apply {
                indicatorDots = pinCodeIndicatorDots
                setPinLockListener(presenter::acceptNewPinCode)
            }

            // Картинка скрывается, если после измерения она слишком узкая
            if (imageView.hasMeasuredSize()) {
                // The same width check appears in the layout listener below; a change to the
                // threshold rule must be made in both places.
                if (imageView.measuredWidth <= MIN_LOCK_VIEW_SIZE_DP.dpToPx()) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                }
            } else {
                // Дожидаемся измерения картинки
                imageView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (imageView.hasMeasuredSize()) {
                            // The listener removes itself on the first pass with a measured size,
                            // so the check runs once; earlier passes without a size leave it
                            // registered.
                            imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (imageView.measuredWidth <= MIN_LOCK_VIEW_SIZE_DP.dpToPx()) {
                                imageView.visibility = View.GONE
                            } else {
                                imageView.visibility = View.VISIBLE
                            }
                        }
                    }
                })
            }

            exitButton.setClickListenerWithFeedback {
                // No confirm code is set here, and onClickBtnDialog ignores its code, so a
                // first-button click on any confirmation dialog reaching this listener logs out.
                ConfirmationDialog.newInstance(
                    manager = childFragmentManager,
                    title = getString(R.string.pincode_dialog_log_out_confirm_exit_title),
                    message = getString(R.string.pincode_dialog_log_out_exit_confirm_message),
                    btnText = getString(R.string.dialog_log_out_btn_exit),
                    btnColor = getColor(R.color.statusColorTextError),
                )
            }
        }
    }

    /**
     * Обработчик нажатия на кнопку диалога.
     * @param confirmCode код диалога
     * @param extra доп. данные [Bundle] (не используется!)
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.logOut()
    }

    /**
     * The second and third buttons take no action on this screen.
     */
    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {

    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {

    }

    /**
     * Показ сообщения об ошибке
     */
    override fun showUrlLaunchError(title: String, errorMessage: String) {
        AlertDialog.show(
            childFragmentManager,
            title = title,
            message = errorMessage
        )
    }

    /**
     * The presenter decides whether back is consumed; its result is returned unchanged.
     */
    override fun onBackPressed(): Boolean = presenter.onBackPressed()

    companion object {

        private const val MIN_LOCK_VIEW_SIZE_DP = 36f

        // appLink is set right after construction, so it is in place whenever attachPresenter
        // later builds a new presenter.
        fun newInstance(appLink: Uri? = null) = CreatePinCodeFragment().apply {
            this.appLink = appLink
        }
    }
}
