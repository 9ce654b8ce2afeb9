/*
 * Holds the views of a PDF screen with a toolbar under a LinearLayout root: a PDFView, a
 * coordinator layout, a content frame and a nested progress binding. The constructor stores each
 * argument unchanged, and getRoot returns the LinearLayout. Unlike PdfViewerBinding in this
 * package, it has no action button, chip or bottom bar.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;

import app.binding2.ProgressBinding;

public final class PdfToolbarBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final FrameLayout contentContainer;

  public final CoordinatorLayout coordinatorLayout;

  public final ProgressBinding progressLayout;

  public final PDFView pdfView;

  public final Toolbar toolbar;

  public PdfToolbarBinding(
      LinearLayout rootLayout, FrameLayout contentContainer,
      CoordinatorLayout coordinatorLayout, ProgressBinding progressLayout,
      PDFView pdfView, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.contentContainer = contentContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.progressLayout = progressLayout;
    this.pdfView = pdfView;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
