/*
 * Holds the views of a tabbed screen under a TouchLinearLayout root: a toolbar, tabs inside a
 * CoordinatorLayout, a ViewPager2 for pages, a fragment container frame, a content layout and a
 * nested progress binding. Every field is @NonNull and set only by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.core.customview.intercept_clickable_layout.TouchLinearLayout;

public final class TabbedPagerBinding implements ViewBinding {
  @NonNull
  public final TouchLinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutFragmentContainer;

  @NonNull
  public final ProgressBinding stubProgress;

  /**
   * Typed as a CoordinatorLayout; the TabLayout widget itself is the tabs field.
   */
  @NonNull
  public final CoordinatorLayout tabLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 vpContent;

  public TabbedPagerBinding(@NonNull TouchLinearLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull FrameLayout layoutFragmentContainer,
      @NonNull ProgressBinding stubProgress, @NonNull CoordinatorLayout tabLayout,
      @NonNull TabLayout tabs, @NonNull Toolbar toolbar, @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutFragmentContainer = layoutFragmentContainer;
    this.stubProgress = stubProgress;
    this.tabLayout = tabLayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.vpContent = vpContent;
  }

  /**
   * Exposes the TouchLinearLayout through the plain View type, so callers that need its own
   * methods read rootView instead.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
