/*
 * Holds the views of one screen under a constraint-layout root: title and subtitle text views, a
 * linear content layout, a frame progress layout, a list, a toolbar, a WorkflowView and a nested
 * ProgressBinding kept as appBarBinding. The constructor stores each of its nine references
 * unchanged, with no lookup or null check, so the caller that inflates the layout must supply
 * every view. The two TextView parameters are not adjacent, so argument order matters when
 * building it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.ui.calculator.view.WorkflowView;

public final class WorkflowScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleTextView;

  public final LinearLayout contentLayout;

  public final FrameLayout progressLayout;

  public final ProgressBinding appBarBinding;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  public final TextView subtitleTextView;

  public final WorkflowView workflowView;

  public WorkflowScreenBinding(ConstraintLayout rootView, TextView titleTextView,
      LinearLayout contentLayout, FrameLayout progressLayout, ProgressBinding appBarBinding,
      RecyclerView recyclerView, Toolbar toolbar, TextView subtitleTextView,
      WorkflowView workflowView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.contentLayout = contentLayout;
    this.progressLayout = progressLayout;
    this.appBarBinding = appBarBinding;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.subtitleTextView = subtitleTextView;
    this.workflowView = workflowView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
