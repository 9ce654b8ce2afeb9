/*
 * Holds the views of a Gantt chart screen under a LinearLayout root: a toolbar, a header, left,
 * center and right layouts, and a content layout holding the GanttChart. It also holds a nested
 * progress binding. Instances come only from the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.customview.icganttchart.GanttChart;

public final class GanttChartBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final LinearLayout contentLayout;

  public final GanttChart ganttChart;

  public final LinearLayout headerLayout;

  public final ProgressBinding progressLayout;

  public final LinearLayout leftLayout;

  public final LinearLayout centerLayout;

  public final LinearLayout rightLayout;

  public final Toolbar toolbar;

  /**
   * Six of the nine parameters are LinearLayouts, so position alone decides which field each one
   * fills: root, content, chart, header, progress, left, center, right, toolbar.
   */
  public GanttChartBinding(
      LinearLayout rootLayout, LinearLayout contentLayout, GanttChart ganttChart,
      LinearLayout headerLayout, ProgressBinding progressLayout,
      LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.ganttChart = ganttChart;
    this.headerLayout = headerLayout;
    this.progressLayout = progressLayout;
    this.leftLayout = leftLayout;
    this.centerLayout = centerLayout;
    this.rightLayout = rightLayout;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
