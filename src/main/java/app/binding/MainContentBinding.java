/*
 * Groups the views of one screen: a constraint-layout root, an overlay view, a scroll view and a
 * frame container, plus nested bindings for the toolbar, body, bottom bar and empty state and a
 * ProgressBinding kept as appBarBinding. Every part arrives through the constructor and is stored
 * unchanged, with no lookup or null check, so a caller reaches the views of a nested part through
 * its binding, for example toolbarBinding, rather than through this class.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;

public final class MainContentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final View overlayView;

  public final ToolbarBinding toolbarBinding;

  public final BodyBinding bodyBinding;

  public final NestedScrollView scrollView;

  public final BottomBarBinding bottomBarBinding;

  public final ProgressBinding appBarBinding;

  public final FrameLayout containerLayout;

  public final EmptyStateBinding3 emptyStateBinding;

  public MainContentBinding(ConstraintLayout rootView, View overlayView,
      ToolbarBinding toolbarBinding, BodyBinding bodyBinding,
      NestedScrollView scrollView, BottomBarBinding bottomBarBinding,
      ProgressBinding appBarBinding, FrameLayout containerLayout,
      EmptyStateBinding3 emptyStateBinding) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.toolbarBinding = toolbarBinding;
    this.bodyBinding = bodyBinding;
    this.scrollView = scrollView;
    this.bottomBarBinding = bottomBarBinding;
    this.appBarBinding = appBarBinding;
    this.containerLayout = containerLayout;
    this.emptyStateBinding = emptyStateBinding;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
