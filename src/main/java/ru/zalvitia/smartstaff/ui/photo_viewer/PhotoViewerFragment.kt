/*
 * Shows one image full screen, with the system bars hidden and free rotation, and leaves display
 * logic to a presenter. The presenter is built once in attachPresenter from the image field or the
 * arguments. onResume binds it, which makes it call setPhoto, and onPause unbinds it. System UI
 * visibility is saved when the view is created and put back when it is destroyed. The activity
 * orientation is swapped on resume and restored on pause.
 */
package ru.zalvitia.smartstaff.ui.photo_viewer

import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.FragmentPhotoViewerBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.utils.extensions.hideSystemUi
import ru.zalvitia.smartstaff.core.utils.setNavigationClickListener
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.resource_holders.setImage

class PhotoViewerFragment : BaseFragment(layoutId = R.layout.fragment_photo_viewer),
    PhotoViewerView {

        companion object {
            private const val ARG_IMAGE = "image"
            private const val ARG_PLACEHOLDER_IMAGE = "placeholder_image"
            private const val ARG_IS_BIRTHDAY = "is_birthday"
            private const val ARG_IS_CHAT_IMAGE = "is_chat_image"

            /**
             * The values go into the arguments, which the fragment gets back when the system
             * recreates it; a bitmap is too large for them and stays in the image field alone, so
             * a recreated viewer of a bitmap shows no image.
             */
            fun newInstance(
                image: ImageHolder,
                placeholderImage: ImageHolder?,
                isBirthday: Boolean,
                isChatImage: Boolean
            ): PhotoViewerFragment {
                val fragment = PhotoViewerFragment()
                fragment.image = image
                // Holders that are not Parcelable are stored as null here, so only the image field
                // keeps them.
                fragment.arguments = bundleOf(
                    ARG_IMAGE to image as? Parcelable,
                    ARG_PLACEHOLDER_IMAGE to placeholderImage as? Parcelable,
                    ARG_IS_BIRTHDAY to isBirthday,
                    ARG_IS_CHAT_IMAGE to isChatImage
                )
                return fragment
            }
        }

    /**
     * Null until onViewCreated reads it; onDestroyView restores it only if it was set.
     */
    private var defaultSystemUiVisibility: Int? = null
    /**
     * Set only by newInstance, so it is null after the system recreates the fragment.
     */
    private var image: ImageHolder? = null
    /**
     * Read from the arguments on each access rather than cached.
     */
    private val placeholderImage get() = requireArguments().getParcelable<Parcelable>(ARG_PLACEHOLDER_IMAGE) as ImageHolder?
    private val isBirthday get() = requireArguments().getBoolean(ARG_IS_BIRTHDAY)
    private val isChatImage get() = requireArguments().getBoolean(ARG_IS_CHAT_IMAGE)

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    private lateinit var presenter: PhotoViewerPresenter
    /**
     * Holds the activity's orientation from before onResume so that onPause can put it back.
     */
    private var previousOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR

    private val binding by ViewBindingProperty(this, FragmentPhotoViewerBinding::bind)

    override fun attachPresenter() {
        // Builds the presenter only once, so later attaches keep the same instance.
        if (!::presenter.isInitialized) {
            // Prefers the in-memory holder, then the argument, then a URL holder, so the presenter
            // always gets a non-null image.
            val image = image ?: requireArguments().getParcelable<Parcelable>(ARG_IMAGE) as ImageHolder? ?: ImageHolder.Url("")
            presenter =
                PhotoViewerPresenter(image, placeholderImage, isBirthday)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        defaultSystemUiVisibility?.let {
            requireActivity().window.decorView.systemUiVisibility = it
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
        resetRotationParams()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
        updateRotationParams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before hideSystemUi so that the saved value is the one from before hiding.
        defaultSystemUiVisibility = requireActivity().window.decorView.systemUiVisibility

        hideSystemUi()
        with(binding.toolbar) {
            setNavigationClickListener {
                presenter.onCloseButtonClicked()
            }
        }
    }

    override fun setPhoto(image: ImageHolder, placeholderImage: ImageHolder?) {
        binding.photoImageView.setImage(
            image,
            error = placeholderImage,
            isChat = isChatImage
        )
    }

    private fun resetRotationParams() {
        requireActivity().requestedOrientation = previousOrientation
    }
    private fun updateRotationParams() {
        // Must run before the override; otherwise the saved value would be the full-sensor one and
        // the earlier orientation would be lost.
        previousOrientation = requireActivity().requestedOrientation
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }
}
