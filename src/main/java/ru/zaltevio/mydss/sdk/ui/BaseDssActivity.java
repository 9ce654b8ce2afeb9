/*
 * Base activity that binds one view model type and manages fragments for its subclasses. onCreate
 * runs in a fixed order: subclass setupViews, logging of intent extras, assigning fragmentManager,
 * tinting the status bar from the core appearance, obtaining the view model and starting its work
 * once, then observing its state and result LiveData. Because fragmentManager is assigned only
 * after setupViews returns, showFragment and hideLoaderDialog cannot use it from setupViews. Back
 * presses and the toolbar home button both end in the view model's interruptWork.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Set;

import callbacks.OperationResult;

/**
 * A base activity that manages view models, fragments, loading dialogs, etc.
 *
 * @param <VIEW_MODEL> The type of view model that this activity works with.
 * @see BaseDssFragment
 * @see DssViewModel
 */
public abstract class BaseDssActivity<VIEW_MODEL extends DssViewModel> extends AppCompatActivity {
    /**
     * Obtained through ViewModelProvider in onCreate, so a recreated activity gets the same
     * instance back, and its busy flag shows whether work has already started.
     */
    public VIEW_MODEL viewModel;

    /**
     * Null until onCreate assigns the support fragment manager; every fragment transaction here
     * goes through it.
     */
    public FragmentManager fragmentManager;

    /**
     * Returns the type of view model that this activity works with.
     */
    public abstract Class<VIEW_MODEL> getViewModelClass();

    /**
     * Called at the beginning of onCreate() to prepare the activity's views.
     */
    public abstract void setupViews();

    public abstract void onNavigationRequest(int view_id);

    /**
     * Looks up the loader by its tag and does nothing when no fragment is found or the tag belongs
     * to another type. The dialog is dismissed and then removed in a separate transaction, both
     * allowing state loss so the call does not throw after the activity state is saved.
     */
    public final void hideLoaderDialog() {
        Fragment loaderFragment;
        loaderFragment = fragmentManager.findFragmentByTag("dialog_loader_fragment_tag");
        if (loaderFragment instanceof LoaderDialogFragment) {
            DssLog.debug("DSSActivity", "Found loader dialog, hiding");
            LoaderDialogFragment baseLoaderFragment = (LoaderDialogFragment) loaderFragment;
            baseLoaderFragment.dismissAllowingStateLoss();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(loaderFragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Has three outcomes: nothing happens when a fragment of the same class already fills the
     * container and add_to_backstack is false; the current fragment is replaced when
     * add_to_backstack is true; otherwise the new one is added. The tag is the container id in
     * hex, e.g. id 2131230976 gives tag "7f080100".
     */
    public final void showFragment(BaseDssFragment<?> new_fragment, int container_view_id,
                                   boolean add_to_backstack) {
        try {

            int init_fragment_transit = new_fragment.getEnterAnimation();

            // The exit animation stays 0, which setCustomAnimations treats as no animation, unless
            // a BaseDssFragment is being replaced.
            int fragment_transit_out = DssDefaults.DEFAULT_VALUE;
            DssLog.debug("DSSActivity",
                    "Showing fragment of type " + new_fragment.getClass().getSimpleName());
            Fragment current_fragment = fragmentManager.findFragmentById(container_view_id);
            DssLog.debug("DSSActivity", "Current fragment is " +
                    (current_fragment == null ? null : current_fragment.getClass().getSimpleName()));


            // The duplicate check runs only when add_to_backstack is false, so repeated calls with
            // true replace a fragment with a new one of the same class.
            if (current_fragment != null && !add_to_backstack &&
                    current_fragment.getClass().equals(new_fragment.getClass())) {
                DssLog.debug("DSSActivity",
                        new_fragment.getClass().getSimpleName() +
                                " already exists, not adding a new one");
                return;
            }

            if (current_fragment != null && add_to_backstack) {

                if (current_fragment instanceof BaseDssFragment) {
                    BaseDssFragment<?> baseFragment = (BaseDssFragment<?>) current_fragment;
                    fragment_transit_out = baseFragment.getExitAnimation();
                }
                DssLog.debug("DSSActivity", "Replacing existing fragment with a new one");
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(init_fragment_transit, fragment_transit_out, 0, 0);
                transaction.replace(container_view_id, new_fragment, Integer.toHexString(container_view_id));
                transaction.commitAllowingStateLoss();
            } else {
                DssLog.debug("DSSActivity",
                        "Adding a new fragment without replacing any existing ones");
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(init_fragment_transit, fragment_transit_out, 0, 0);
                // Reached with an empty container or with a fragment of a different class; the
                // existing fragment stays in the container beneath the new one.
                transaction.add(container_view_id, new_fragment,
                        Integer.toHexString(container_view_id));
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            // Any failure, such as a still-null fragmentManager, is only logged and the fragment
            // is not shown.
            DssLog.exception("DSSActivity", "Unexpected exception while showing fragment", ex);
        }
    }

    @Override
    public void onBackPressed() {
        DssLog.info("DSSActivity", " -- onBackPressed()");
        // super.onBackPressed() is not called, so the activity is not finished here; what follows
        // depends on the view model's interruptWork.
        this.viewModel.interruptWork();
    }

    // Lifecycle
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preparing views
        this.setupViews();

        // Logging extras which can be contained in intent sent to activity
        try {
            // Each extra is logged with its runtime type, e.g. a String extra "id" of "42" appears
            // as "id: [String] 42".
            if (getIntent() != null) {
                DssLog.debug("DSSActivity", "Activity is passed the intent: ");

                Bundle intentExtras = this.getIntent().getExtras();
                if (intentExtras != null) {

                    Set<String> keys = intentExtras.keySet();
                    for (String key : keys) {
                        Object extra = intentExtras.get(key);

                        DssLog.debug("DSSActivity", key + ": " +
                                (extra == null ? "null" :
                                        ("[" + extra.getClass().getSimpleName() + "] " +
                                                extra.toString())));
                    }
                }
            }
        } catch (Exception e) {
            DssLog.exception("DSSActivity", "Unexpected exception (while checking if the " +
                    "activity was passed any intent)", e);
        }

        // Acquiring a fragment manager
        this.fragmentManager = this.getSupportFragmentManager();

        // Adjusting status bar color and appearance
        try {
            Window window = this.getWindow();
            Appearance appearance = _MyDssCore.getAppearance();
            // With no appearance configured, the status bar keeps the theme's color.
            if (appearance != null) {
                Appearance.ToolbarStyle toolbarStyle = appearance.toolbar;
                int backgroundColorResId = toolbarStyle.backgroundColor;

                // A resource id of 0 means no toolbar color was set, and then neither the color
                // nor the light status bar appearance is applied.
                if (backgroundColorResId != 0) {
                    Resources resources = this.getResources();
                    int backgroundColor = androidx.core.content.res.ResourcesCompat.getColor(resources, backgroundColorResId, null);

                    window.setStatusBarColor(backgroundColor);

                    // API 30 and above use the insets controller, and older versions get the same
                    // light status bar through system UI flags. Passing the flag as both value and
                    // mask turns on only that bit; on older versions, OR keeps the other flags
                    // already set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowInsetsController ic = window.getInsetsController();
                        ic.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    } else {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            int systemUiVisibilityFlags = decorView.getWindowSystemUiVisibility();
                            systemUiVisibilityFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                            decorView.setSystemUiVisibility(systemUiVisibilityFlags);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            DssLog.exception("DSSActivity", "Caught exception while adjusting status and " +
                    "navigation bars", ex);
        }

        // Acquiring and checking of view model instance initialization
        this.viewModel = new androidx.lifecycle.ViewModelProvider(this).get(this.getViewModelClass());

        // busy is false only for a view model that has not started work; after a configuration
        // change the existing instance is reused and work is not restarted.
        if (!this.viewModel.busy) {
            DssLog.debug("DSSActivity",
                    "Initializing new " + this.viewModel.getClass().getSimpleName());
            if (this.viewModel.handleIntent(this.getIntent())) {
                this.viewModel.busy = true;
                this.viewModel.startWork();
            } else {
                DssLog.error("DSSActivity",
                        "Initialization of " + this.getViewModelClass().getSimpleName() + " failed");
                // On failure, an OperationResult with code 36 is reported and onCreate returns
                // before the state and result observers are registered.
                this.viewModel.reportError(new OperationResult(null, 36));
                return;
            }
        } else {
            DssLog.debug("DSSActivity",
                    this.viewModel.getClass().getSimpleName() + " already initialized");
        }

        // Listening for state change of view model instance
        this.viewModel.getStateLiveData()
                .observe(this, new StateObserver(this));

        // Listening for result change of view model instance
        this.viewModel.getResultLiveData().observe(this, new ActivityMessageObserver(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar home button routes through onBackPressed; every item, handled or not,
        // returns true.
        if (itemId == android.R.id.home) {
            this.onBackPressed();
        }

        return true;
    }
}
