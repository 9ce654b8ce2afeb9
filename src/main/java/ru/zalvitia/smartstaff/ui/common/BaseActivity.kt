package ru.zalvitia.smartstaff.ui.common

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.MessagingAnalytics
import core.app.base.ui.theme.AppThemeDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.UUID
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.repositories.AppThemeRepository
import ru.zalvitia.smartstaff.ui.login.LoginActivity
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.BaseActivityWindowInsetsObserver

/**
 * Base screen that keeps its presenter across recreation: it is saved under viewId and torn down
 * only when onDestroy runs without a state save since the screen last started.
 */
abstract class BaseActivity(contentLayoutId: Int = 0) : AppCompatActivity(contentLayoutId), IView {

    companion object {

        private const val VIEW_ID_KEY = "view_id_key"
    }

    abstract val presenter: IPresenter<out IView>

    private var isRotated = false

    private val appThemeDelegate = AppThemeDelegate()

    private val viewCompositeDisposable = CompositeDisposable()

    var viewId: String? = null

    private fun needThemeObservable(): Boolean {
        // The login screen never applies the stored theme in onCreate and never follows theme
        // changes.
        return this !is LoginActivity
    }

    private fun subscribeThemeMode() {
        // skip(1) drops the first emitted value, so only later emissions re-apply the theme. The
        // initial theme is set in onCreate.
        AppThemeRepository
            .getThemeModeObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .skip(1)
            .subscribeBy(
                onError = {
                    MessagingAnalytics.K1(this, it)
                },
                onNext = {
                    appThemeDelegate.setTheme(this)
                }
            ).also(viewCompositeDisposable::add)
    }

    abstract fun attachPresenter()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply the current theme only on the initial view state
        if (savedInstanceState == null && needThemeObservable()) {
            // Runs before super.onCreate, where the layout passed to the constructor is inflated,
            // so those views pick up the theme.
            appThemeDelegate.setTheme(this)
        }

        // Fade the activity in when it opens
        overridePendingTransition(R.anim.fade_in, R.anim.empty)

        super.onCreate(savedInstanceState)

        MessagingAnalytics.s3(this)

        // A recreated activity reuses its saved id, so it refers to the same saved presenter. A
        // new screen gets a fresh random id.
        this.viewId = savedInstanceState?.getString(VIEW_ID_KEY) ?: generateViewId()
        // Runs after viewId is set, because presenters are saved and removed by that id.
        attachPresenter()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30+ content draws behind the system bars. Older versions resize the window
            // for the keyboard instead.
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // Выключаем возможность авто ротации приложения
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        // Placed after super.onCreate so the content view already exists for the insets observer.
        lifecycle.addObserver(
            BaseActivityWindowInsetsObserver(
                findViewById<View>(android.R.id.content),
                supportFragmentManager
            )
        )
    }

    override fun onDestroy() {
        // Если это не пересоздание экрана вращением, удаляем презентер и отписываемся от расшаренных
        // потоков данных
        if (!isRotated) {
            // removePresenter runs before destroyPresenter, which disposes the presenter's data
            // subscriptions.
            presenter.removePresenter(viewId!!)
            presenter.destroyPresenter()
        }

        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Cleared so that a later destroy removes the presenter unless state is saved again.
        isRotated = false
        // viewId is normally set in onCreate already. This only fills it if it is still null.
        if (viewId == null) {
            viewId = savedInstanceState.getString(VIEW_ID_KEY)
        }
        presenter.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Every state save sets this flag, so an onDestroy before the next onStart keeps the presenter alive.
        isRotated = true
        outState.putString(VIEW_ID_KEY, viewId)
        presenter.saveState(outState)
        // Stored under the same id written to the bundle, which is the key the recreated screen
        // reads back.
        presenter.savePresenter(viewId!!)
    }

    override fun onStart() {
        super.onStart()
        // A screen that starts again was not recreated, so a later destroy removes the presenter.
        isRotated = false

        if (needThemeObservable()) {
            // Subscribed in onStart and cleared in onStop, so theme changes are followed only
            // while the screen is started.
            subscribeThemeMode()
        }
    }

    override fun onStop() {
        super.onStop()
        // clear, not dispose, so the next onStart can add a new subscription to the same
        // container.
        viewCompositeDisposable.clear()
    }

    override fun generateViewId() = UUID.randomUUID().toString()
}
