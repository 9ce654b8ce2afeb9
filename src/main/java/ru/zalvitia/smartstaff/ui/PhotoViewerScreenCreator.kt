/*
 * Creates the photo viewer fragment from a required image, an optional placeholder image, and two
 * flags that mark birthday images and chat images.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.photo_viewer.PhotoViewerFragment

internal class PhotoViewerScreenCreator(
    private val image: ImageHolder,
    private val placeholderImage: ImageHolder?,
    private val isBirthday: Boolean,
    private val isChatImage: Boolean
) : Creator<FragmentFactory, Fragment> {
    /**
     * All four values go to the factory method in constructor order.
     */
    override fun create(argument: FragmentFactory): Fragment = PhotoViewerFragment.newInstance(image, placeholderImage, isBirthday, isChatImage)
}
