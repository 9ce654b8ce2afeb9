/*
 * Collects the views of one screen under a frame-layout root: an edit text, an image view, two
 * buttons, a motion layout, a paging list and a plain list, a toolbar, an overlay view, a frame
 * container and three nested bindings. The constructor only copies its fourteen arguments into
 * matching final fields, so each field is exactly as non-null as the value passed. Two lists exist
 * side by side, pagingRecyclerView and recyclerView, the TooltipBinding is stored as footerBinding
 * and the ProgressBinding as appBarBinding, so callers must pick fields by name rather than by
 * type.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.core.customview.paging.PagingRecyclerView;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;

public final class SearchScreenBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final SSButton actionButton;

  public final AppCompatButton secondaryButton;

  public final MotionLayout motionLayout;

  public final PagingRecyclerView pagingRecyclerView;

  public final FrameLayout containerLayout;

  public final Toolbar toolbar;

  public final ProgressBinding appBarBinding;

  public final HeaderBinding headerBinding;

  public final View overlayView;

  public final EditText searchEditText;

  public final ImageView imageView;

  public final RecyclerView recyclerView;

  public final TooltipBinding footerBinding;

  public SearchScreenBinding(FrameLayout rootView, SSButton actionButton,
      AppCompatButton secondaryButton, MotionLayout motionLayout,
      PagingRecyclerView pagingRecyclerView, FrameLayout containerLayout,
      Toolbar toolbar, ProgressBinding appBarBinding,
      HeaderBinding headerBinding, View overlayView,
      EditText searchEditText, ImageView imageView,
      RecyclerView recyclerView, TooltipBinding footerBinding) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.secondaryButton = secondaryButton;
    this.motionLayout = motionLayout;
    this.pagingRecyclerView = pagingRecyclerView;
    this.containerLayout = containerLayout;
    this.toolbar = toolbar;
    this.appBarBinding = appBarBinding;
    this.headerBinding = headerBinding;
    this.overlayView = overlayView;
    this.searchEditText = searchEditText;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.footerBinding = footerBinding;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
