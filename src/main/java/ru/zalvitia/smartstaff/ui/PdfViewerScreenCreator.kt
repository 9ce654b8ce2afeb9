/*
 * Creates the PDF viewer fragment for a title and a PDF URL, both non-null strings given at
 * construction.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.pdf_viewer_fragment.PdfViewerFragment

internal class PdfViewerScreenCreator(private val title: String, private val pdfUrl: String) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = PdfViewerFragment.newInstance(title, pdfUrl)
}
