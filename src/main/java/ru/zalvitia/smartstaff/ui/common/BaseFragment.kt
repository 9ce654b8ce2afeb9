/*
 * Base fragment that ties its presenter to a viewId, which is kept in saved state so a rebuilt
 * fragment gets the same id back. onSaveInstanceState stores the id and the presenter state, saves
 * the presenter and sets isRotated. onStart and onViewCreated clear that flag, so onDestroy tears
 * the presenter down only if no save came after them. Each start also locks or frees the activity
 * orientation, and back presses go up through parent BaseFragments before the router exits.
 */
package ru.zalvitia.smartstaff.ui.common

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import app.navigation.RouterHolder
import java.util.UUID
import ru.zalvitia.smartstaff.utils.extensions.hideKeyboard

abstract class BaseFragment(
    private val canChangeOrientation: Boolean = false,
    contentLayoutId: Int = 0
) : Fragment(contentLayoutId), IView, OnFragmentVisibleListener {

    companion object {

        private const val VIEW_ID_KEY = "view_id_key"
    }

    abstract val presenter: IPresenter<out IView>

    private var isRotated = false

    /**
     * Read from the host activity, so it throws if the fragment is not attached.
     */
    private val isChangingConfigurations get() = requireActivity().isChangingConfigurations
    
    lateinit var viewId: String

    var menu: Menu? = null

    abstract fun attachPresenter()

    open fun createOptionsMenu(): Menu? = null

    /**
     * Passes the change to every attached child BaseFragment, and each child passes it further
     * down.
     */
    open fun onWindowInsetsChanged() {
        childFragmentManager.fragments
            .filterIsInstance<BaseFragment>()
            .filterNot(Fragment::isDetached)
            .forEach { it.onWindowInsetsChanged() }
    }

    /**
     * Returns true as soon as some ancestor BaseFragment's onBackPressed returns true, skipping
     * ancestors of other types. False means no ancestor took the press, and the back callback then
     * exits the router.
     */
    open fun onBackPressed(): Boolean {
        var parent: Fragment = this
        var isBackPressed = false
        while (parent.parentFragment != null && !isBackPressed) {
            val parentFragment = parent.parentFragment ?: break
            val baseFragment: BaseFragment? = parentFragment as? BaseFragment?
            if (baseFragment == null) {
                // Skip parents that are not BaseFragment
                parent = parentFragment
                continue
            }
            isBackPressed = baseFragment.onBackPressed()
            parent = baseFragment
        }

        return isBackPressed
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reuses the saved id when the fragment is rebuilt from state, otherwise makes a fresh one
        // before the presenter is attached.
        this.viewId = savedInstanceState?.getString(VIEW_ID_KEY) ?: generateViewId()
        // A retained instance is kept across configuration changes, so onCreate and onDestroy do
        // not run for them.
        retainInstance = true
        attachPresenter()
    }

    @CallSuper
    override fun onDestroy() {
        // If this is not re-creation of the screen by rotation, we need to remove the presenter and
        // unsubscribe from shared data streams
        if (!isRotated) {
            presenter.removePresenter(viewId)
            presenter.destroyPresenter()
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Skipped during a configuration change, so the keyboard is hidden only when the view
        // really goes away.
        if (!isChangingConfigurations) {
            hideKeyboard()
        }

        super.onDestroyView()
    }

    override fun generateViewId() = UUID.randomUUID().toString()

    override fun onFragmentVisible() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)

        // Home is handled only if the superclass did not consume the item, and it becomes an
        // activity back press.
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

        // Every state save sets this flag, so an onDestroy before the next onStart keeps the presenter.
        this.isRotated = true
        outState.putString(VIEW_ID_KEY, viewId)
        presenter.saveState(outState)
        presenter.savePresenter(viewId)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @CallSuper
    override fun onStart() {
        super.onStart()
        // A fragment that starts again was not recreated, so a later destroy removes the presenter.
        isRotated = false

        // Set on every start, so the most recently started fragment decides the activity
        // orientation.
        if (canChangeOrientation) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing the flag here as well as in onStart means an earlier save no longer keeps the
        // presenter on destroy.
        isRotated = false
        if (savedInstanceState != null) {
            presenter.restoreState(savedInstanceState)
        }

        menu = createOptionsMenu()

        view.isClickable = true // To prevent clicks on views at the back of the fragment

        // Tied to viewLifecycleOwner, so the callback is removed with the view and a new one is
        // added for each new view.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (this@BaseFragment.onBackPressed()) {
                        return
                    }

                    RouterHolder.router.exit()
                }
            }
        )
    }
}
