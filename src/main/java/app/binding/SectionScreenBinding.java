/*
 * Holds a linear-layout root with a frame container, a toolbar, a nested SectionBinding and a
 * nested ProgressBinding kept as appBarBinding, each stored exactly as given to the constructor;
 * getRoot returns the linear root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;

public final class SectionScreenBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout containerLayout;

  public final Toolbar toolbar;

  public final SectionBinding sectionBinding;

  public final ProgressBinding appBarBinding;

  public SectionScreenBinding(LinearLayout rootView, FrameLayout containerLayout,
      Toolbar toolbar, SectionBinding sectionBinding, ProgressBinding appBarBinding) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.toolbar = toolbar;
    this.sectionBinding = sectionBinding;
    this.appBarBinding = appBarBinding;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
