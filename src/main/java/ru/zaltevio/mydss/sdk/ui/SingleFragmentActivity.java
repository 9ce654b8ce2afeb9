/*
 * Activity base that hosts one SDK fragment at a time in a single container. setupViews builds the
 * content view with the SDK background. The fragment methods show, find and remove the fragment in
 * that container, and window focus changes are passed on to the fragment when it listens for them.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import callbacks.WindowFocusListener;

public abstract class SingleFragmentActivity<VIEW_MODEL extends DssViewModel>
        extends BaseDssActivity<VIEW_MODEL> {
    public SingleFragmentActivity() {
    }

    //------------------------------------------------------------------------------

    @Override
    public final void setupViews() {
        // The view is inflated with no parent and not attached, so it is added to the window only
        // by setContentView.
        final View view = getLayoutInflater()
                .inflate(LayoutIds.dsssdk_activity_single_fragment, null, false);
        final Appearance appearance = _MyDssCore.getAppearance();
        // Without a configured appearance, the layout keeps its own background.
        if (appearance != null) {
            appearance.applyBackground(view, appearance.colors.backgroundColor);
        }
        setContentView(view);
    }

    //--------------------------------------------------------------------------

    // Returns current fragment located in DSS fragment container
    public final Fragment currentFragment() {
        // Returns null when the container is empty.
        return fragmentManager.findFragmentById(IdRes.fragment_container);
    }

    // Shows given fragment in default container
    public final void showFragment(BaseDssFragment<?> fragment) {
        // Delegates to the three-argument overload with the default container and true.
        showFragment(fragment, IdRes.fragment_container, true);
    }

    //----------------------------------------------------------------------------------

    /**
     * Forwards window focus changes to the current fragment
     *
     * @param hasFocus True if the window is displayed
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final Fragment fragment = currentFragment();
        // A null fragment fails instanceof, so an empty container is skipped without error.
        if (fragment instanceof WindowFocusListener) {
            ((WindowFocusListener) fragment).onWindowFocusChanged(hasFocus);
        }
    }

    //-------------------------------------------------------------------------------------

    public final void removeCurrentFragment() {
        final int container = IdRes.fragment_container;
        DssLog.debug("DSSActivity", " -- removeCurrentFragment()");
        try {
            final Fragment fragment = fragmentManager.findFragmentById(container);
            if (fragment != null) {
                // 0 means no exit animation; only BaseDssFragment subclasses can supply one.
                int animRes = 0;
                if (fragment instanceof BaseDssFragment) {
                    animRes = ((BaseDssFragment<?>) fragment).getExitAnimation();
                }
                final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (animRes != 0) {
                    // Only the exit animation comes from the fragment; the pop animations stay 0.
                    transaction.setCustomAnimations(DssDefaults.DEFAULT_VALUE, animRes, 0, 0);
                }
                transaction.remove(fragment);
                // commitAllowingStateLoss does not throw when the activity state is already saved,
                // at the cost that the removal may be lost on restore.
                transaction.commitAllowingStateLoss();

                // The commit is applied asynchronously, so this lookup can still return the
                // fragment just removed; the result is only logged.
                final Fragment testFragment = fragmentManager.findFragmentById(container);
                if (testFragment != null) {
                    DssLog.debug("DSSActivity", "Previous fragment of type "
                            + testFragment.getClass().getSimpleName() + " found in given container");
                }
            } else {
                DssLog.warn("DSSActivity", "No fragment found in target container to be removed");
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so a failed removal leaves the fragment in
            // place and the caller is not told.
            DssLog.exception("DSSActivity", "Unexpected exception while removing fragment", e);
        }
    }
}
