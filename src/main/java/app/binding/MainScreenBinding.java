/*
 * Groups the views of a main screen: a custom linear layout root, a toolbar, a container and
 * content frame, and a paging recycler. It also holds a progress binding, a panel binding, an
 * action button and a second custom linear layout. Every reference arrives ready-made through the
 * constructor, and getRoot returns the root layout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import ru.zalvitia.smartstaff.core.customview.intercept_clickable_layout.TouchLinearLayout;
import ru.zalvitia.smartstaff.core.customview.paging.PagingRecyclerView;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;

import app.binding2.ProgressBinding;
import androidx.viewbinding.ViewBinding;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  public final TouchLinearLayout root;

  @NonNull
  public final SSButton actionButton;

  @NonNull
  public final TouchLinearLayout bottomLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final PagingRecyclerView pagingRecycler;

  @NonNull
  public final ProgressBinding secondaryBlock;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PanelBinding filterBlock;

  /**
   * Parameter order differs from field order. container and contentFrame share a type, as do root
   * and bottomLayout, so swapping them in a call still compiles but binds the wrong views.
   */
  public MainScreenBinding(@NonNull TouchLinearLayout root, @NonNull FrameLayout container,
      @NonNull PagingRecyclerView pagingRecycler, @NonNull Toolbar toolbar,
      @NonNull FrameLayout contentFrame, @NonNull ProgressBinding secondaryBlock,
      @NonNull PanelBinding filterBlock, @NonNull SSButton actionButton,
      @NonNull TouchLinearLayout bottomLayout) {
    this.root = root;
    this.container = container;
    this.pagingRecycler = pagingRecycler;
    this.toolbar = toolbar;
    this.contentFrame = contentFrame;
    this.secondaryBlock = secondaryBlock;
    this.filterBlock = filterBlock;
    this.actionButton = actionButton;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
