/*
 * Hosts the main screen and passes lifecycle events, dialog button clicks, permission results and
 * deep links to an AppPresenter. It draws whatever the presenter asks for through the AppView
 * methods. The presenter is bound and the navigator is set on RouterHolder's router state in
 * onResumeFragments, and both are released in onPause, so presenter callbacks and navigator
 * commands reach this activity only while it is resumed. A welcome overlay is inflated into
 * bottomFrame while the fragment container is hidden, and it is removed when the presenter passes
 * null. The noNetworkDialog and welcomeView fields keep the current error dialog and overlay
 * between calls.
 */
package ru.zalvitia.smartstaff.ui.app_activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.airbnb.lottie.LottieAnimationView
import com.github.terrakok.cicerone.androidx.FragmentScreen

import navigator.AppNavigator

import app.mvp.Presenter
import app.navigation.RouterHolder
import app.navigation.ScreenTransition
import app.resources3.Ids
import app.resources3.Layouts

import applink.DeepLinkResolver
import applink2.SudirAuthCodeAppLinkEntity

import animation.AnimationItem

import animation.ResourceWelcomeAnimation
import ru.zalvitia.smartstaff.interactors.welcome.models.TimeOfDay
import animation.WelcomeAnimationParams

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.ActivityViewBindingDelegate
import ru.zalvitia.smartstaff.core.ui.BaseActivity
import ru.zalvitia.smartstaff.core.ui.PresenterRegistry
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.sendEmail
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.ActivityAppBinding
import ru.zalvitia.smartstaff.ui.WelcomeAnimationEndedListener
import ru.zalvitia.smartstaff.ui.app_update.UpdateBottomSheetDialog
import ru.zalvitia.smartstaff.ui.features.showButtonToOpenFeaturesScreenIfNeeded

/**
 * Главная [Activity] приложения
 * Содержит основную навигацию и позволяет
 * просматривать основные разделы приложения и открывать второстепенные
 */
class AppActivity : BaseActivity(), AppView, ConfirmationListener {
    /**
     * The root binding, whose topFrame becomes the content view in onCreate.
     */
    private val binding by ActivityViewBindingDelegate(this, ActivityAppBinding::inflate)
    private lateinit var presenter: AppPresenter
    /**
     * Places fragments in appFragmentContainer, and is registered with the router only between
     * onResumeFragments and onPause.
     */
    private val navigator = AppNavigator(this, R.id.appFragmentContainer)
    /**
     * Non-null while an error dialog is shown, which lets showErrorDialog skip a second dialog;
     * hideErrorDialog clears it.
     */
    private var noNetworkDialog: DialogFragment? = null
    /**
     * Read from resources on every access and used as the toast's vertical offset above the bottom
     * navigation.
     */
    private val bottomNavigationOffset: Int
        get() = resources.getDimensionPixelOffset(R.dimen.toast_offset_bottom_navigation)
    /**
     * The inflated welcome overlay, or null when none is attached; only setShowWelcomeAnimation
     * sets and clears it.
     */
    private var welcomeView: View? = null
    /**
     * The bitmap from the "data" extra of the last activity result, or null when that result
     * carried none.
     */
    var madeImage: Bitmap? = null

    override fun attachPresenter() {
        // viewId!! throws if the view id is null. If the registry already holds an AppPresenter
        // under this key, that presenter is reused; otherwise a new one is built from the launch
        // intent's data URI.
        val presenterKey = viewId!!
        presenter = PresenterRegistry.getPresenter(presenterKey) as? AppPresenter ?: AppPresenter(intent.data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.topFrame)
        showButtonToOpenFeaturesScreenIfNeeded()

        // When any fragment publishes a result under "profile-screen-opened", the presenter
        // records that the profile screen is open; the listener is tied to this activity's
        // lifecycle.
        supportFragmentManager.setFragmentResultListener("profile-screen-opened", this) { _, _ ->
            presenter.setIsProfileScreenOpened(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A resolved SUDIR auth code opens its dialog directly; any other link, including a null
        // intent or URI, goes back to the presenter to rebuild the root screen.
        when (val entity = DeepLinkResolver.resolve(intent?.data)) {
            is SudirAuthCodeAppLinkEntity -> {
                showSudirCode(entity.code)
            }

            else -> {
                presenter.initRootScreen(intent)
            }
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Lets code that holds the activity route a screen through the presenter rather than the
     * navigator.
     */
    fun navigate(screen: ScreenTransition) = presenter.navigate(screen)

    override fun onPause() {
        // The navigator is removed before the presenter is unbound, so the router stops driving
        // this activity's fragment manager before the presenter loses its view.
        RouterHolder.routerState.removeNavigator()
        presenter.unbind()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Binding runs in onResumeFragments, so navigator fragment transactions start only after
        // the activity's fragments are resumed.
        presenter.bind(this)
        RouterHolder.routerState.setNavigator(navigator)
    }

    /**
     * The error dialog from showErrorDialog reports here. confirmCode and extra are ignored, so
     * any ConfirmationDialog that reports to this listener gets the same actions: the first
     * (cancel) button stops account loading.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.cancelLoadingAccount()
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        // The second (retry) button repeats the failed request through the presenter.
        presenter.retryRequest()
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {
        // The third (support) button opens an email to the support address.
        sendEmail(this, "contact@service.example", null, null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        /*
         В данном методе сразу дёргаем метод super с параметрами, чтоб вернуть результат (разрешение) в тот же фрагмент,
         в котором вызвали запрос разрешения (через ActivityCompat.requestPermissions({}))
         */
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Пустой массив результатов означает прерванный запрос, считаем его отклонённым
        val isPermissionDenied = grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED
        // Only the first grant result is checked, so a request returning [GRANTED, DENIED] counts
        // as granted. The presenter is told first, then every attached fragment that implements
        // PermissionListener.
        presenter.onPermissionResult(requestCode, isPermissionDenied)
        supportFragmentManager.fragments.forEach { fragment ->
            (fragment as? PermissionListener)?.onPermissionChanged(requestCode, isPermissionDenied)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val extras = data?.extras
        // A missing intent, a missing "data" extra or a non-Bitmap value sets madeImage to null
        // and replaces any earlier image.
        madeImage = extras?.get("data") as? Bitmap
    }

    override fun showErrorDialog(throwable: Throwable) {
        // While a dialog is open, later errors are dropped until hideErrorDialog resets the field.
        if (noNetworkDialog != null) return
        // The throwable becomes an AppError whose title resource and description give the dialog
        // text.
        val error = AppError.ErrorFactory.fromThrowableOrDefault(throwable, null)

        noNetworkDialog = ConfirmationDialog.newInstance(
            supportFragmentManager,
            title = getString(error.titleResId),
            message = error.descriptionHolder.resolve(this),
            btnText = getString(R.string.common_cancel_2),
            btnTextSecond = getString(R.string.layout_error_btn_retry),
            btnTextThird = getString(R.string.layout_error_support)
        )
    }

    override fun hideErrorDialog() {
        noNetworkDialog?.dismiss()
        // Cleared even if the dialog was already closed, so the next showErrorDialog can create a
        // new one.
        noNetworkDialog = null
    }

    fun getFragment(screen: ScreenTransition): Fragment =
        (presenter.getScreen(screen) as FragmentScreen).createFragment(FragmentFactory())

    fun requireCurrentFragment(): Fragment =
        supportFragmentManager.findFragmentById(R.id.appFragmentContainer) ?: throw IllegalStateException()

    override fun showUpdateAvailableDialog() {
        UpdateBottomSheetDialog.show(supportFragmentManager)
    }

    override fun setShowWelcomeAnimation(welcomeAnimationParams: WelcomeAnimationParams?) {
        if (welcomeAnimationParams != null) {
            // The overlay is inflated only when it is not already attached to bottomFrame, so
            // repeated calls reuse it and only rebind the animation and text.
            if (welcomeView?.parent != binding.bottomFrame) {
                welcomeView = layoutInflater.inflate(R.layout.layout_welcome, binding.bottomFrame, false).also {
                    binding.bottomFrame.addView(it)
                }
                // Hidden while the overlay shows, and made visible again in the null branch.
                binding.appFragmentContainer.gone()
            }

            // Without the animation view the method returns before the text is set.
            val animationView = welcomeView?.findViewById<LottieAnimationView>(R.id.welcomeAnimationView) ?: return
            val nameTextView = welcomeView?.findViewById<TextView>(R.id.nameTextView)

            // Чтобы скрыть низлежащие NPE или прочее с анимацией и не крашить приложение
            animationView.setFailureListener { throwable -> logError(this, throwable) }

            val animation = welcomeAnimationParams.animation
            // Two sources: bundled resources (an image resource and a raw animation) or files (a
            // decoded preview bitmap and an animation stream loaded under cacheKey). Any other
            // animation type still gets the text color and greeting.
            if (animation is ResourceWelcomeAnimation) {
                animationView.apply {
                    setImageResource(animation.imageRes)
                    setAnimation(animation.rawRes)
                }
            } else if (animation is AnimationItem) {
                animationView.setImageBitmap(animation.previewFile.inputStream().use { BitmapFactory.decodeStream(it) })
                animationView.setAnimation(animation.animationFile.inputStream(), animation.cacheKey)
            }

            // Настраиваем анимацию, чтобы показать полностью один раз, а затем перейти к показу заданных кадров
            animationView.addAnimatorListener(
                /**
                 * Адаптирует [android.animation.Animator.AnimatorListener] с пустыми реализациями состояний жизненного цикла интерфейса [android.animation.Animator.AnimatorListener] для облегчения [android.animation.Animator.AnimatorListener]
                 * Получатель, который не отвечает на все события жизненного цикла.
                 *
                 * @see [android.animation.Animator.AnimatorListener]
                 */
                object : AnimatorListenerAdapter() {
                    override fun onAnimationRepeat(animator: Animator) {
                        // The first repeat means one full pass has played. From then on playback
                        // starts at minFrame, so with minFrame 60 each later loop plays from frame
                        // 60 to the end.
                        animationView.setMinFrame(animation.minFrame)
                        // Удаляем слушатель, чтобы не ловить его на всех повторах перехода
                        animationView.removeAnimatorListener(this)
                    }
                }
            )

            nameTextView?.apply {
                setTextColor(animation.textColor)

                // With a first name the general template is used; without one the template follows
                // the time of day. isPersonalized picks the "name" variant, e.g. no first name,
                // EVENING and personalized give layout_welcome_name_good_evening.
                @StringRes val textResId =
                    when {
                        // Добавляем конкретное имя
                        welcomeAnimationParams.firstName != null -> {
                            if (welcomeAnimationParams.isPersonalized())
                                R.string.layout_welcome_name_general
                            else
                                R.string.layout_welcome_general
                        }

                        // Добавляем обобщенное обращение в зависимости от времени суток
                        else -> {
                            when (welcomeAnimationParams.timeOfDay) {
                                TimeOfDay.MORNING -> {
                                    if (welcomeAnimationParams.isPersonalized())
                                        R.string.layout_welcome_name_good_morning
                                    else
                                        R.string.layout_welcome_good_morning
                                }

                                TimeOfDay.DAY -> {
                                    if (welcomeAnimationParams.isPersonalized())
                                        R.string.layout_welcome_name_good_day
                                    else
                                        R.string.layout_welcome_good_day
                                }

                                TimeOfDay.EVENING -> {
                                    if (welcomeAnimationParams.isPersonalized())
                                        R.string.layout_welcome_name_good_evening
                                    else
                                        R.string.layout_welcome_good_evening
                                }
                            }
                        }
                    }

                // Format arguments follow the names present: first and last name give [first,
                // last], a last name alone gives [last], a first name alone gives [first], and no
                // names give none. A last name without a first name is passed to the time-of-day
                // template.
                text = getString(textResId, *when {
                    welcomeAnimationParams.lastName != null -> {
                        when (welcomeAnimationParams.firstName) {
                            null -> arrayOf(welcomeAnimationParams.lastName)
                            else -> arrayOf(welcomeAnimationParams.firstName, welcomeAnimationParams.lastName)
                        }
                    }

                    welcomeAnimationParams.firstName != null -> {
                        arrayOf(welcomeAnimationParams.firstName)
                    }

                    else -> {
                        emptyArray<String?>()
                    }
                })
            }
        } else {
            // The container is shown right away, while the overlay is removed from bottomFrame and
            // the field is cleared only in the callback given to gone.
            binding.appFragmentContainer?.visible(true)

            welcomeView?.gone(animated = true) {
                binding.bottomFrame.removeView(welcomeView)
                welcomeView = null
            }

            // Listeners are notified even when no overlay was attached, e.g. when null is passed
            // twice.
            supportFragmentManager.fragments.forEach { fragment ->
                // Ищем WelcomeAnimationEndedListener. Если такой фрагмент нашёлся, это означает, что нужно уведомить его об
                // окончании анимации, чтобы оно могло выполнить свою логику.
                (fragment as? WelcomeAnimationEndedListener)?.onAnimationEnded()
            }
        }
    }

    override fun setIsWelcomeAnimationRunning(isRunning: Boolean) {
        // Does nothing when no overlay or animation view exists.
        welcomeView?.findViewById<LottieAnimationView>(R.id.welcomeAnimationView)?.run {
            if (isRunning) {
                resumeAnimation()
            } else {
                pauseAnimation()
            }
        }
    }

    override fun showSudirCode(code: String) {
        SudirCodeDialog.show(supportFragmentManager, code)
    }

    override fun showToastWithForeignPortal(foreignPortalDomain: String) {
        val text = getString(R.string.toast_foreign_portal, foreignPortalDomain)
        // The custom toast is anchored to the bottom at full width and raised by the navigation
        // offset, and the domain message goes into the layout's messageTextView.
        val bottomOffset = bottomNavigationOffset
        val parent = window.decorView.rootView as ViewGroup
        val toast = Toast(this).apply {
            setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, bottomOffset)
            duration = Toast.LENGTH_LONG
            view = layoutInflater.inflate(Layouts.toast_error, parent, false)
        }

        toast.view?.findViewById<TextView>(Ids.messageTextView)?.text = text
        toast.show()
    }

    companion object {
        /**
         * Создать [Intent] для запуска [AppActivity]
         *
         * @param context Контекст для создания [Intent]
         * @param appLinkUri Ссылка для deep link
         */
        fun getActivityIntent(context: Context, appLinkUri: Uri? = null): Intent =
            Intent(context, AppActivity::class.java).apply {
                // A null appLinkUri leaves the data empty, so attachPresenter builds the presenter
                // with a null URI.
                data = appLinkUri
            }
    }
}
