package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.pdf_viewer_fragment.PdfViewerFragment

/**
 * title and pdfUrl may be null and are passed through unchanged.
 */
internal class PdfViewerScreenCreator(private val title: String?, private val pdfUrl: String?) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment = PdfViewerFragment.newInstance(title, pdfUrl)
}
