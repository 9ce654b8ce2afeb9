/*
 * Holds the views of one screen under a constraint-layout root: two SSButtons, a frame container,
 * a linear layout, a PDF viewer, a toolbar, title and subtitle text views and a nested
 * ProgressBinding kept as appBarBinding. The constructor stores each of its ten references as
 * given and does no lookup or null check, so any check that the views exist falls to whoever
 * builds it. The two buttons and the two text views share types, so swapping those arguments still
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

import com.github.barteksc.pdfviewer.PDFView;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;

public final class PdfScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final SSButton primaryButton;

  public final SSButton secondaryButton;

  public final FrameLayout containerLayout;

  public final ProgressBinding appBarBinding;

  public final LinearLayout contentLayout;

  public final PDFView pdfView;

  public final Toolbar toolbar;

  public final TextView titleTextView;

  public final TextView subtitleTextView;

  public PdfScreenBinding(ConstraintLayout rootView, SSButton primaryButton,
      SSButton secondaryButton, FrameLayout containerLayout,
      ProgressBinding appBarBinding, LinearLayout contentLayout,
      PDFView pdfView, Toolbar toolbar, TextView titleTextView,
      TextView subtitleTextView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.containerLayout = containerLayout;
    this.appBarBinding = appBarBinding;
    this.contentLayout = contentLayout;
    this.pdfView = pdfView;
    this.toolbar = toolbar;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
