/*
 * Holds the views of a web page screen under a LinearLayout root: a toolbar, a WebView inside a
 * content layout, a retry button and a nested progress binding. The constructor stores each
 * argument unchanged, and getRoot returns the root layout.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;

public final class WebViewBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final LinearLayout contentLayout;

  /**
   * Nested binding for the loading state, reached through this field.
   */
  public final ProgressBinding progressLayout;

  public final AppCompatButton retryButton;

  public final Toolbar toolbar;

  public final WebView webView;

  public WebViewBinding(
      LinearLayout rootLayout, LinearLayout contentLayout,
      ProgressBinding progressLayout, AppCompatButton retryButton,
      Toolbar toolbar, WebView webView) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.progressLayout = progressLayout;
    this.retryButton = retryButton;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
