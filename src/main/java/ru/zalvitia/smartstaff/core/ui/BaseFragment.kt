/*
 * Base fragment that ties a presenter's lifetime to a view id that survives saved state, locks
 * orientation unless allowed, and routes back presses. onCreate restores or creates viewId before
 * attachPresenter runs. onSaveInstanceState writes that id and has the presenter save itself under
 * it. onDestroy removes and destroys the presenter. Back presses go first to onBackPressed, which
 * asks BaseFragment ancestors, and reach the global router only when none handles them. Window
 * insets are passed down to attached child fragments that implement InsetsAwareFragment.
 */
package ru.zalvitia.smartstaff.core.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import java.util.UUID

abstract class BaseFragment(
    private val canChangeOrientation: Boolean = false,
    @LayoutRes layoutId: Int = 0,
): Fragment(layoutId), PresenterView, FragmentVisibilityListener, InsetsAwareFragment {

    companion object {
        private const val VIEW_ID_KEY = "view_id_key"
    }

    /**
     * Set to true by onWindowInsetsChanged and never reset here.
     */
    var consumedInsets: Boolean = false
    var menu: Menu? = null
    lateinit var viewId: String

    open var isBaseRoutingEnabled = true

    /**
     * By default only fragments that also implement SmartStaffSearchMenu get a menu; others get
     * null unless they override this.
     */
    open fun createOptionsMenu(): Menu? =
        if (this is SmartStaffSearchMenu) createDefaultMenu() else null

    val appCompatActivity: AppCompatActivity?
        get() = activity as? AppCompatActivity

    /**
     * Uses requireActivity, so reading it while the fragment has no activity throws.
     */
    private val isChangingConfigurations: Boolean
        get() = requireActivity().isChangingConfigurations

    /**
     * Called both when the activity is created and whenever the fragment becomes visible, so each
     * visible fragment reapplies its own rule: free rotation only if the constructor allowed it,
     * portrait otherwise.
     */
    private fun updateOrientation() {
        if (canChangeOrientation) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateOrientation()
    }

    @CallSuper
    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        // After recreation the saved id is reused, so it matches the id passed to savePresenter
        // before; a random UUID is generated only when there is no saved state.
        viewId = savedInstanceState?.getString(VIEW_ID_KEY) ?: generateViewId()
        // Keeps this fragment instance across configuration changes instead of recreating it.
        retainInstance = true
        // Runs after viewId is set, so attachPresenter can rely on it.
        attachPresenter()
    }

    @CallSuper
    override fun onDestroy() {
        getPresenter().removePresenter(viewId)
        getPresenter().destroyPresenter()
        super.onDestroy()
    }

    @CallSuper
    override fun onDestroyView() {
        // The keyboard is left alone during rotation and other configuration changes, when the
        // view is destroyed only to be rebuilt.
        if (!isChangingConfigurations) {
            hideKeyboard()
        }
        super.onDestroyView()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @CallSuper
    override fun onFragmentVisible() {
        updateOrientation()
    }

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) arrow acts as a back press only when no other handler consumed the item.
        val result = super.onOptionsItemSelected(item)
        if (!result) {
            when (item.itemId) {
                android.R.id.home -> {
                    activity?.onBackPressed()
                    return true
                }
            }
        }

        return result
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the key that onCreate reads; the presenter then saves its state and
        // registers itself under the same id.
        outState.putString(VIEW_ID_KEY, viewId)
        getPresenter().saveState(outState)
        getPresenter().savePresenter(viewId)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Presenter state is restored only on recreation; on first creation the bundle is null.
        savedInstanceState?.let { getPresenter().restoreState(it) }
        menu = createOptionsMenu()

        // A clickable root consumes touches, so they do not fall through to views beneath this
        // fragment.
        view.isClickable = true

        if (isBaseRoutingEnabled) {
            // Tied to viewLifecycleOwner, so the callback goes away with the view; onBackPressed
            // is asked first and goBack runs only when it returns false.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (onBackPressed()) return

                    RouterHolder.router.goBack()
                }
            })
        }
    }

    // Walks up the parent fragments until one of them handles the back press
    open fun onBackPressed(): Boolean {
        // Parents that are not BaseFragment are stepped over without being asked, and a fragment
        // with no parent returns false and falls through to the router.
        var fragment: Fragment = this
        var result = false

        while (fragment.parentFragment != null && !result) {
            val parentFragment = fragment.parentFragment
            val baseFragment = parentFragment as? BaseFragment
            if (baseFragment == null) {
                fragment = parentFragment ?: break
                continue
            }
            result = baseFragment.onBackPressed()
            fragment = baseFragment
        }

        return result
    }

    abstract fun attachPresenter()

    abstract fun getPresenter(): Presenter<out PresenterView>

    override fun isAttached(): Boolean = isAdded && !isDetached

    /**
     * Insets go only to attached children, and only while this fragment is attached; a child
     * BaseFragment that keeps this method passes them further down.
     */
    override fun onWindowInsetsChanged(insets: WindowInsets) {
        consumedInsets = true
        if (isAttached()) {
            childFragmentManager.fragments.filterIsInstance<InsetsAwareFragment>()
                .filter { it.isAttached() }
                .forEach { it.onWindowInsetsChanged(insets) }
        }
    }

    /**
     * Subclasses may override this to supply their own id instead of a random UUID string.
     */
    open fun generateViewId(): String = UUID.randomUUID().toString()
}
