/*
 * Opens a web link either in a Custom Tab of a browser that supports Custom Tabs or, when none is
 * found, in this in-app WebView screen. openUrl chooses the browser package on its first call and
 * stores the choice and a resolved flag in CustomTabsHelper, so later calls skip the
 * package-manager queries. The fallback starts BrowserActivity with the link under the "url"
 * extra. The activity shows that link as the toolbar title and loads it in a WebView whose client
 * keeps every navigation inside that view.
 */
package ru.zalvitia.smartstaff.core.ui.browser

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
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.CustomTabsHelper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import ru.zalvitia.smartstaff.core.R
import ru.zalvitia.smartstaff.databinding.ActivityBrowserBinding
import ru.zalvitia.smartstaff.core.ui.ActivityViewBindingDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.NightModeHelper
import ru.zalvitia.smartstaff.core.utils.extensions.setupToolbar
import ru.zalvitia.smartstaff.core.utils.logError

class BrowserActivity : AppCompatActivity() {

    private val binding by ActivityViewBindingDelegate(this, ActivityBrowserBinding::inflate)

    /**
     * Applies the stored night-mode setting to this activity at startup.
     */
    private val delegateHelper = NightModeHelper()

    /**
     * Back first walks the WebView's own page history and closes the screen only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the saved mode is set before the base class builds the
        // activity.
        delegateHelper.applySavedNightMode(this)
        super.onCreate(savedInstanceState)

        // The intent must carry extras or the !! throws; a missing "url" key gives an empty
        // string, which is then loaded as is.
        val url = intent.extras!!.getString("url") ?: ""

        setContentView(R.layout.activity_browser)
        setupToolbar(binding.browserToolbar)
        // The title shows the raw link string, not the page title.
        binding.browserToolbar.title = url

        binding.webView.settings.loadsImagesAutomatically = true
        // JavaScript is enabled for loaded pages, which is why the method suppresses the
        // SetJavaScriptEnabled lint warning.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = UrlOpeningWebViewClient()
        binding.webView.loadUrl(url)
    }

    /**
     * Both overloads load the new URL into the same view and return true, so links are never
     * handed to another app; the request overload serves API 24 and up, the string overload older
     * devices.
     */
    class UrlOpeningWebViewClient : WebViewClient() {
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    companion object CustomTabLauncher {
        fun openUrl(context: Context, url: String) {
            // Finds a browser package supporting Custom Tabs; the result is cached in CustomTabsHelper
            val packageName: String?
            if (CustomTabsHelper.packageNameResolved) {
                packageName = CustomTabsHelper.packageNameToUse
            } else {
                val packageManager = context.packageManager
                // Flag 0 asks for the single activity that would handle a plain http link; a null
                // result leaves no default handler to prefer.
                val defaultViewHandlerInfo = packageManager.resolveActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")),
                    0
                )
                val defaultViewHandlerPackageName =
                    if (defaultViewHandlerInfo != null) defaultViewHandlerInfo.activityInfo.packageName else null

                val linkIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
                // Lists every activity able to view an http link; each is a browser candidate.
                val resolvedActivityList = packageManager.queryIntentActivities(linkIntent, 0)
                val packagesSupportingCustomTabs = ArrayList<String>()
                for (info in resolvedActivityList) {
                    val serviceIntent = Intent()
                    serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                    serviceIntent.setPackage(info.activityInfo.packageName)
                    // A candidate is kept only if its package also exposes the Custom Tabs service
                    // action.
                    if (packageManager.resolveService(serviceIntent, 0) != null) {
                        packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                    }
                }

                // Zero candidates gives null and so the WebView fallback; one is used directly;
                // with several, the default handler wins if it supports Custom Tabs and no
                // specialized handler exists, else the first present of Chrome stable, beta, dev,
                // then the older Chrome package. Example: candidates X and com.chrome.beta,
                // default Y, gives com.chrome.beta.
                if (packagesSupportingCustomTabs.isEmpty()) {
                    CustomTabsHelper.packageNameToUse = null
                } else if (packagesSupportingCustomTabs.size == 1) {
                    CustomTabsHelper.packageNameToUse = packagesSupportingCustomTabs[0]
                } else {
                    var useDefaultHandler = false
                    if (defaultViewHandlerPackageName != null) {
                        // A handler with data authorities and paths is an app-specific one, not a browser
                        var hasSpecializedHandler = false
                        try {
                            // GET_RESOLVED_FILTER makes each result carry its matching intent
                            // filter, which the loop below inspects.
                            val handlers = packageManager.queryIntentActivities(
                                Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")),
                                PackageManager.GET_RESOLVED_FILTER
                            )
                            if (handlers.size != 0) {
                                for (resolveInfo in handlers) {
                                    val filter = resolveInfo.filter
                                    // Only a filter with both data authorities and data paths,
                                    // plus activity info, counts; the first such handler ends the
                                    // search.
                                    if (filter == null || filter.countDataAuthorities() == 0 ||
                                        filter.countDataPaths() == 0 || resolveInfo.activityInfo == null
                                    ) {
                                        continue
                                    }
                                    hasSpecializedHandler = true
                                    break
                                }
                            }
                        } catch (e: RuntimeException) {
                            CustomTabsHelper.logError(e)
                        }
                        useDefaultHandler = !hasSpecializedHandler &&
                            packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
                    }
                    if (useDefaultHandler) {
                        CustomTabsHelper.packageNameToUse = defaultViewHandlerPackageName
                    } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                        CustomTabsHelper.packageNameToUse = "com.android.chrome"
                    } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                        CustomTabsHelper.packageNameToUse = "com.chrome.beta"
                    } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                        CustomTabsHelper.packageNameToUse = "com.chrome.dev"
                    } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                        CustomTabsHelper.packageNameToUse = "com.google.android.apps.chrome"
                    }
                }
                // Set even when the choice is null, so later calls go straight to the WebView
                // fallback without querying again.
                CustomTabsHelper.packageNameResolved = true
                packageName = CustomTabsHelper.packageNameToUse
            }

            if (packageName != null) {
                val uri = Uri.parse(url)
                CustomTabsIntent.Builder().run {
                    // The tab's toolbar takes the app's background color as resolved in the
                    // caller's current theme.
                    setToolbarColor(
                        ResourcesCompat.getColor(context.resources, R.color.background, context.theme)
                    )
                    build().run {
                        // Pinning the package makes the tab open in the chosen browser rather than
                        // through a chooser.
                        intent.setPackage(packageName)
                        intent.data = uri
                        ContextCompat.startActivity(context, intent, null)
                    }
                }
            } else {
                // The link goes under "url", the key onCreate reads back.
                val intent = Intent(context, BrowserActivity::class.java).apply {
                    putExtras(
                        bundleOf(
                            "url" to url,
                        )
                    )
                }
                context.startActivity(intent)
            }
        }
    }
}
