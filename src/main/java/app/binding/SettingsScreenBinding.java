/*
 * Groups the views of one screen under a constraint-layout root: two inner constraint layouts, a
 * linear layout, a frame container, a paging list, a switch, a toolbar, three text views and a
 * nested ProgressBinding kept as appBarBinding. The constructor takes the twelve references by
 * position and stores each in its field without any check. Several parameters share a type, such
 * as the three TextViews and the three ConstraintLayouts counting the root, so swapping them still
 * compiles but binds the wrong view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingFlowRecyclerView;
import ru.zalvitia.smartstaff.customview.custom_switch.SmartStaffSwitch;

public final class SettingsScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout bodyLayout;

  public final ConstraintLayout footerLayout;

  public final LinearLayout listLayout;

  public final FrameLayout containerLayout;

  public final ProgressBinding appBarBinding;

  public final PagingFlowRecyclerView recyclerView;

  public final SmartStaffSwitch switchView;

  public final Toolbar toolbar;

  public final TextView titleTextView;

  public final TextView subtitleTextView;

  public final TextView valueTextView;

  public SettingsScreenBinding(ConstraintLayout rootView, ConstraintLayout bodyLayout,
      ConstraintLayout footerLayout, LinearLayout listLayout, FrameLayout containerLayout,
      ProgressBinding appBarBinding, PagingFlowRecyclerView recyclerView,
      SmartStaffSwitch switchView, Toolbar toolbar, TextView titleTextView,
      TextView subtitleTextView, TextView valueTextView) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.listLayout = listLayout;
    this.containerLayout = containerLayout;
    this.appBarBinding = appBarBinding;
    this.recyclerView = recyclerView;
    this.switchView = switchView;
    this.toolbar = toolbar;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
