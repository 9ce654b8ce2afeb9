/*
 * Opens a URL either in a browser that supports Custom Tabs or, when none is found, in this
 * activity's own WebView. openActivity picks the browser package once and stores the result and a
 * resolved flag in the shared CustomTabsHelper object, so later calls skip the package manager
 * queries. With a package it sends a VIEW intent carrying Custom Tabs extras to that package;
 * otherwise it starts BrowserActivity with the URL under the "url" extra. onCreate reads that
 * extra, shows it as the toolbar title and loads it in a WebView whose client keeps navigation
 * inside the view.
 */
package ru.zalvitia.smartstaff.ui.browser

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.MessagingAnalytics

import ru.zalvitia.smartstaff.R.id as ViewIds
import app.shared.core.ui.theme.AppThemeDelegate
import app.shared.core.ui.CustomTabsHelper

import ru.zalvitia.smartstaff.R

class BrowserActivity : AppCompatActivity() {

    /**
     * onCreate calls applyTheme before super.onCreate and setContentView, so the layout is
     * inflated after the delegate has run.
     */
    private val appThemeDelegate = AppThemeDelegate()
    override fun onBackPressed() {
        // Back steps through the WebView's own history first and only closes the activity once
        // there is no earlier page.
        if (findViewById<WebView>(ViewIds.webView).canGoBack()) {
            findViewById<WebView>(ViewIds.webView).goBack()
        } else
            super.onBackPressed()
    }

    /**
     * Both overloads load the link into the same WebView and return true, so pages never hand a
     * link to another app; the request overload is the one used from API 24, the string one on
     * older versions.
     */
    class AppWebViewClient : WebViewClient() {
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        appThemeDelegate.applyTheme(this)
        super.onCreate(savedInstanceState)
        val extras = intent.extras!!
        // A bundle without the url entry gives an empty string, which is then both the title and
        // the loaded URL.
        val url = extras.getString(URL_KEY).orEmpty()
        setContentView(R.layout.activity_browser)
        MessagingAnalytics.C2(this, findViewById<Toolbar>(ViewIds.browserToolbar), true, false, 4)
        // The toolbar shows the raw URL rather than the page title.
        findViewById<Toolbar>(ViewIds.browserToolbar)?.title = "$url"
        // apply returns the WebView itself, so loadUrl runs only after JavaScript, image loading
        // and the client are set.
        findViewById<WebView>(ViewIds.webView).apply {
            settings.apply {
                loadsImagesAutomatically = true
                javaScriptEnabled = true
            }
            webViewClient = AppWebViewClient()
        }.loadUrl(url)
    }


    companion object {
        private const val URL_KEY = "url"
        fun openActivity(context: Context, url: String) {
            val customTabsHelper = CustomTabsHelper
            val packageName: String?
            if (customTabsHelper.isResolved) {
                packageName = customTabsHelper.packageNameToUse
            } else {
                // Find the browser package that should open the link as a Custom Tab
                val packageManager = context.packageManager
                // The package of the activity that would handle the link by default, or null when
                // nothing resolves.
                val defaultHandler = packageManager.resolveActivity(customTabsHelper.linkIntent, 0)
                val defaultPackageName: String? =
                    if (defaultHandler != null) defaultHandler.activityInfo.packageName else null
                val resolvedActivities = packageManager.queryIntentActivities(customTabsHelper.linkIntent, 0)
                val packagesSupportingCustomTabs = ArrayList<String>()
                // A package counts only if it also exports a service for the Custom Tabs action; a
                // package with several matching activities is added once per activity, so the list
                // size counts entries, not packages.
                for (info in resolvedActivities) {
                    val serviceIntent = Intent()
                    serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                    serviceIntent.setPackage(info.activityInfo.packageName)
                    if (packageManager.resolveService(serviceIntent, 0) != null) {
                        packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                    }
                }
                // No entries means the WebView fallback; exactly one entry is used directly; more
                // entries go to the default-then-fixed-list choice below.
                if (packagesSupportingCustomTabs.isEmpty()) {
                    customTabsHelper.packageNameToUse = null
                } else if (packagesSupportingCustomTabs.size == 1) {
                    customTabsHelper.packageNameToUse = packagesSupportingCustomTabs[0]
                } else {
                    var defaultChosen = false
                    if (defaultPackageName != null) {
                        val linkIntent = customTabsHelper.linkIntent
                        // An app with its own filter for the link's host and path handles it itself
                        var hasSpecializedHandler = false
                        try {
                            val handlers = packageManager.queryIntentActivities(
                                linkIntent,
                                PackageManager.GET_RESOLVED_FILTER
                            )
                            // A handler counts as specialized when its resolved filter names at
                            // least one data authority and one data path.
                            for (handler in handlers) {
                                val filter = handler.filter
                                if (filter == null || filter.countDataAuthorities() == 0 ||
                                    filter.countDataPaths() == 0 || handler.activityInfo == null
                                ) {
                                    continue
                                }
                                hasSpecializedHandler = true
                                break
                            }
                        } catch (e: RuntimeException) {
                            // If the query throws, the flag stays false and the default can still
                            // be chosen.
                            MessagingAnalytics.K1(customTabsHelper, e)
                        }
                        // Example: default package A, list [A, B], no specialized handler, so A is
                        // chosen.
                        if (!hasSpecializedHandler && packagesSupportingCustomTabs.contains(defaultPackageName)) {
                            customTabsHelper.packageNameToUse = defaultPackageName
                            defaultChosen = true
                        }
                    }
                    // Otherwise the first of four fixed package names found in the list wins; if
                    // none is present, packageNameToUse keeps whatever value it already held.
                    if (!defaultChosen) {
                        if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                            customTabsHelper.packageNameToUse = "com.android.chrome"
                        } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                            customTabsHelper.packageNameToUse = "com.chrome.beta"
                        } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                            customTabsHelper.packageNameToUse = "com.chrome.dev"
                        } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                            customTabsHelper.packageNameToUse = "com.google.android.apps.chrome"
                        }
                    }
                }
                // The flag is set after the choice, so a null result is cached as well.
                customTabsHelper.isResolved = true
                packageName = customTabsHelper.packageNameToUse
            }
            if (packageName != null) {
                val uriRes = Uri.parse(url)
                // ORing with 0xFF000000 sets the alpha byte to opaque, so 0x00336699 becomes
                // 0xFF336699.
                val toolbarColor: Int? =
                    context.resources.getColor(R.color.background, context.theme) or 0xFF000000.toInt()
                val customTabsIntent = Intent(Intent.ACTION_VIEW).apply {
                    if (!hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                        putExtras(
                            Bundle().apply {
                                // Putting the session extra, even with a null binder, is what
                                // marks this VIEW intent as a Custom Tabs request.
                                putBinder(CustomTabsIntent.EXTRA_SESSION, null)
                            }
                        )

                    }
                    putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                    putExtras(
                        Bundle().apply {
                            if (toolbarColor != null) {
                                putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, toolbarColor)
                            }
                        }
                    )
                    putExtra(CustomTabsIntent.EXTRA_SHARE_STATE, CustomTabsIntent.SHARE_STATE_DEFAULT)
                    // Setting the package sends the intent to the chosen browser instead of
                    // showing a chooser.
                    setPackage(packageName)
                    setData(uriRes)
                }
                ContextCompat.startActivity(context, customTabsIntent, null)
            } else {
                // Fallback when no Custom Tabs browser was found: the URL goes to this activity
                // under URL_KEY.
                val intent = Intent(context, BrowserActivity::class.java)
                intent.putExtras(
                    Bundle().apply {
                        putString(URL_KEY, url)
                    }
                )
                context.startActivity(intent)
            }
        }
    }
}
