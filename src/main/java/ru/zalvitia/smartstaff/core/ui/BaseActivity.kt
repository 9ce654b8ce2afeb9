/*
 * Base for activities that pair with a presenter keyed by a view id, keep that id across
 * recreation, follow theme changes and share window setup. onCreate applies the saved night mode
 * on a fresh start, restores or generates the id, calls attachPresenter, sets up edge-to-edge or
 * resize input, adds an insets observer and locks the screen to portrait. The isRotated flag is
 * set in onSaveInstanceState and cleared in onStart and onRestoreInstanceState. onDestroy uses it
 * to decide whether the presenter stays saved under the id or is removed and destroyed. The theme
 * subscription lives from onStart to onStop.
 */
package ru.zalvitia.smartstaff.core.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.repositories.AppThemeRepository
import ru.zalvitia.smartstaff.core.utils.ThrowableLogger
import ru.zalvitia.smartstaff.core.utils.delegates.NightModeHelper
import ru.zalvitia.smartstaff.core.utils.extensions.applyImmersiveMode
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.BaseActivityWindowInsetsObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID

abstract class BaseActivity(layout: Int = 0) : AppCompatActivity(layout), PresenterView {

    companion object {

        private const val VIEW_ID_KEY = "view_id_key"
    }

    /**
     * This is null until onCreate assigns it. onDestroy and onSaveInstanceState dereference it
     * with !!, so they rely on onCreate having run first.
     */
    var viewId: String? = null
    private var isRotated: Boolean = false
    private val viewCompositeDisposable = CompositeDisposable()
    private val appThemeDelegate = NightModeHelper

    private fun subscribeThemeMode() {
        AppThemeRepository
            .getThemeModeObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .skip(1)
            .subscribeBy(onError = { e ->
                ThrowableLogger.log(this@BaseActivity, e)
            }, onNext = { themeMode ->
                appThemeDelegate.applySavedNightMode(this@BaseActivity)
            }).let { viewCompositeDisposable.add(it) }
    }

    abstract fun getPresenter(): Presenter<out PresenterView>

    abstract fun attachPresenter()

    /**
     * The default id is a random UUID string, so each fresh activity gets a distinct presenter
     * key.
     */
    open fun generateViewId(): String = UUID.randomUUID().toString()

    open fun needThemeObservable(): Boolean {
        return true
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // This is skipped when state is being restored, so the saved mode is applied only on a
        // fresh start.
        if (savedInstanceState == null && needThemeObservable()) {
            appThemeDelegate.applySavedNightMode(this)
        }
        // The fade transition is set before super.onCreate.
        overridePendingTransition(R.anim.fade_in, R.anim.empty)
        super.onCreate(savedInstanceState)
        window?.applyImmersiveMode()
        // The saved id is reused so the recreated activity reaches the presenter stored under it.
        // A fresh id is generated only when nothing was saved.
        viewId = savedInstanceState?.getString(VIEW_ID_KEY) ?: generateViewId()
        attachPresenter()
        // From API 30 the content is laid out behind the system bars. Older versions instead let
        // the window resize for the soft keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            @Suppress("DEPRECATION")
            (window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE))
        }
        lifecycle.addObserver(
            BaseActivityWindowInsetsObserver(
                this@BaseActivity.findViewById(android.R.id.content),
                supportFragmentManager
            )
        )
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        // After onSaveInstanceState, unless the activity has started again since, the presenter is
        // kept, since it was saved under viewId, rather than removed and destroyed.
        if (!isRotated) {
            getPresenter().removePresenter(viewId!!)
            getPresenter().destroyPresenter()
        }
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isRotated = false
        // viewId is normally already set by onCreate. This only fills it when it is still null.
        if (viewId == null) {
            viewId = savedInstanceState.getString(VIEW_ID_KEY)
        }
        getPresenter().restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isRotated = true
        outState.putString(VIEW_ID_KEY, viewId)
        getPresenter().saveState(outState)
        // The presenter is stored under viewId so a recreated activity with the same saved id can
        // get it back.
        getPresenter().savePresenter(viewId!!)
    }

    override fun onStart() {
        super.onStart()
        isRotated = false
        if (needThemeObservable()) {
            subscribeThemeMode()
        }
    }

    override fun onStop() {
        super.onStop()
        // clear() disposes the current subscriptions but keeps the container usable for the next
        // onStart.
        viewCompositeDisposable.clear()
    }
}
