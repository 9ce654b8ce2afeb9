/*
 * Cicerone creator for the image viewer: create ignores the FragmentFactory and hands the stored
 * bundle, result key and avatar flag to ImageViewFragment.newInstance on each call.
 */
package ru.zalvitia.smartstaff.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.image_view.ImageViewFragment

internal class ImageViewScreenContent(
    private val bundle: Bundle,
    private val resultKey: String,
    private val showAvatar: Boolean,
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = ImageViewFragment.newInstance(bundle, resultKey, showAvatar)
}
