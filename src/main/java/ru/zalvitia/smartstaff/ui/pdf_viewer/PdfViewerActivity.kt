/*
 * Opens a local PDF either in another app or in this activity. openDocument first builds an
 * ACTION_VIEW intent with a FileProvider content URI and read permission. It starts that intent
 * only when the package manager reports an activity that can handle it; otherwise it launches this
 * activity with the path as an extra. onCreate applies the saved night mode before super.onCreate,
 * inflates the layout and renders the file. The activity finishes when the path is not an existing
 * regular file or when loading fails.
 */
package ru.zalvitia.smartstaff.ui.pdf_viewer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity

import com.github.barteksc.pdfviewer.util.FitPolicy

import androidx.core.content.FileProvider

import java.io.File

import kotlin.properties.Delegates

import ru.zalvitia.smartstaff.core.utils.delegates.NightModeHelper
import ru.zalvitia.smartstaff.core.utils.extensions.setupActionBar
import ru.zalvitia.smartstaff.databinding.ActivityPdfViewerBinding

class PdfViewerActivity : AppCompatActivity() {

    companion object {

        private const val BUNDLE_FILE_PATHNAME = "filePathnameKey"

        // A file that cannot be rendered is removed and the viewer is closed
        private fun handleLoadError(file: File, activity: PdfViewerActivity, throwable: Throwable) {
            // The file is deleted before finishing, so opening the same path again finds no file
            // and closes at once in showPdfFile.
            file.delete()
            activity.finish()
        }

        private fun getPdfViewerIntent(
            context: Context,
            file: File
        ): Intent {
            val target = Intent(Intent.ACTION_VIEW)

            // The authority string must match a FileProvider configured for the app, and the file
            // must sit under one of its paths, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(context, "ru.zalvitia.smartstaff.provider", file)

            target.apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                setDataAndType(uri, "application/pdf")
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            return target
        }

        private fun openPdfInExternalPdfViewer(activity: Activity, filePath: String): Boolean {
            val target = getPdfViewerIntent(
                context = activity,
                file = File(filePath)
            )

            // An empty result means no installed app can view PDFs, which makes openDocument fall
            // back to the built-in viewer.
            val list = activity.packageManager.queryIntentActivities(target, 0)

            return if (list.isNotEmpty()) {
                activity.startActivityForResult(target, 0)
                true
            } else {
                false
            }
        }

        private fun openPdfInInternalPdfViewer(context: Context, filePath: String) {
            Intent(context, PdfViewerActivity::class.java).apply {
                putExtra(BUNDLE_FILE_PATHNAME, filePath)
            }.let(context::startActivity)
        }

        fun openDocument(activity: Activity, filePath: String) {
            if (openPdfInExternalPdfViewer(activity, filePath)) {
                return
            }

            openPdfInInternalPdfViewer(activity, filePath)
        }

    }

    private var binding: ActivityPdfViewerBinding by Delegates.notNull()

    private val appThemeDelegate = NightModeHelper

    private fun showPdfFile(pathname: String) {
        val file = File(pathname)
        if (!file.exists() || !file.isFile) {
            finish()
            return
        }

        binding.pdfView.fromFile(file)
            .enableSwipe(true)
            .enableDoubletap(true)
            .pageFitPolicy(FitPolicy.BOTH)
            .onError { throwable ->
                handleLoadError(file, this@PdfViewerActivity, throwable)
            }
            .load()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        appThemeDelegate.applySavedNightMode(this)
        super.onCreate(savedInstanceState)

        binding = ActivityPdfViewerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setupActionBar(binding.pdfViewerToolbar)

        // A missing extra becomes an empty path, which is then handled by the existence check in
        // showPdfFile.
        val filePathname = intent.getStringExtra(BUNDLE_FILE_PATHNAME).orEmpty()
        showPdfFile(filePathname)
    }

}
