/*
 * Wraps a frame-layout root together with a relative layout, a toolbar, a list view and a nested
 * ProgressBinding kept as appBarBinding; all five are stored exactly as passed to the constructor,
 * and getRoot returns the frame root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;

public final class RelativeListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final RelativeLayout relativeLayout;

  public final ProgressBinding appBarBinding;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  public RelativeListBinding(FrameLayout rootView, RelativeLayout relativeLayout,
      ProgressBinding appBarBinding, RecyclerView recyclerView, Toolbar toolbar) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.appBarBinding = appBarBinding;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
