package ru.zalvitia.smartstaff.ui.photo_viewer

import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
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

            /**
             * Values are assigned to fields directly; image must be set before attachPresenter
             * reads it, since it is lateinit.
             */
            fun newInstance(
                image: ImageHolder,
                placeholderImage: ImageHolder?,
                isBirthday: Boolean,
                isChatImage: Boolean
            ): PhotoViewerFragment {
                val fragment = PhotoViewerFragment()
                fragment.image = image
                fragment.placeholderImage = placeholderImage
                fragment.isBirthday = isBirthday
                fragment.isChatImage = isChatImage
                return fragment
            }
        }

    /**
     * Stays null until onViewCreated records the flags, so onDestroyView restores nothing if the
     * view was never created.
     */
    private var defaultSystemUiVisibility: Int? = null
    private lateinit var image: ImageHolder
    private var placeholderImage: ImageHolder? = null
    private var isBirthday: Boolean = false
    private var isChatImage: Boolean = false

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    private lateinit var presenter: PhotoViewerPresenter
    /**
     * Orientation requested before this screen resumed; put back on pause.
     */
    private var previousOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR

    private val binding by ViewBindingProperty(this, FragmentPhotoViewerBinding::bind)

    override fun attachPresenter() {
        // An existing presenter is kept, so repeated attach calls reuse its state.
        if (!::presenter.isInitialized) {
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
        // Recorded before hideSystemUi changes the flags, otherwise the hidden state would be
        // restored on exit.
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
        // Saved before the override so resetRotationParams returns the earlier value rather than
        // FULL_SENSOR.
        previousOrientation = requireActivity().requestedOrientation
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }
}
