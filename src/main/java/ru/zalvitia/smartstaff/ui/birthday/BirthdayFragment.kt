/*
 * Shows a birthday card for one employee and lets the user open it full-size or share it as an
 * image. getBitmapBirthday renders the card view to a bitmap, and both the card tap and the share
 * path use it. Sharing writes that bitmap as a JPEG into an app-specific pictures folder, turns
 * the file into a content URI through FileProvider, and hands the URI to the presenter. Menu taps
 * and the back click also log analytics events through the presenter, so attachPresenter must
 * create it before any of these handlers run.
 */
package ru.zalvitia.smartstaff.ui.birthday

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty

import ru.zalvitia.smartstaff.databinding.FragmentBirthdayBinding
import androidx.core.content.FileProvider
import app.mvp.Presenter

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.core.utils.extensions.ActionBarClickListener
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument

class BirthdayFragment : BaseFragment(), ActionBarClickListener {

    private val binding by ViewBindingProperty(this, FragmentBirthdayBinding::bind)
    /**
     * Set only by attachPresenter; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var birthdayPresenter: BirthdayPresenter
    var argumentEmployeeName by stringArgument(KEY_EMPLOYEE_NAME, "")

    override fun getPresenter(): Presenter<out PresenterView> {
        return birthdayPresenter
    }

    // Renders the birthday card view into a bitmap, laying it out first if it has not been measured yet
    private fun getBitmapBirthday(): Bitmap {
        val view = binding.clBirthdayCard

        // A height of zero means the view has not been measured yet, so it is measured with no
        // size limit to get its natural width and height.
        if (view.measuredHeight <= 0) {
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(unspecified, unspecified)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        } else {
            view.layout(view.left, view.top, view.right, view.bottom)
        }
        // Bitmap.createBitmap throws if either size is zero; on the share path that exception is
        // caught and shown as a toast.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    // Recreates the "images" directory and writes the card into it as a JPEG
    @Throws(IOException::class)
    private fun preparePictureFile() {
        val storagePath =
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val directory = File(storagePath, "images")
        // Deleting the folder first leaves only the newly written card in it.
        directory.deleteRecursively()
        directory.mkdirs()
        // IMAGE_NAME begins with a slash, so this gives directory/birthday.jpg, the same file that
        // shareBirthdayCard rebuilds below.
        val fileOutputStream = FileOutputStream("$directory$IMAGE_NAME")
        try {
            val bitmap = getBitmapBirthday()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        } finally {
            // Runs even when rendering or compressing throws, so the stream is not left open.
            fileOutputStream.close()
        }
    }

    private fun shareBirthdayCard() {
        try {
            preparePictureFile()
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                getString(R.string.unsuccessfully_submitted),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        val storagePath =
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imagePath = File(storagePath, "images")
        val newFile = File(imagePath, IMAGE_NAME)
        // The authority must match a FileProvider configured for this path, or getUriForFile
        // throws.
        val contentUri =
            FileProvider.getUriForFile(
                requireContext(),
                "ru.zalvitia.smartstaff.provider",
                newFile
            )
        birthdayPresenter.shareBirthdayCard(contentUri)
    }

    override fun attachPresenter() {
        // Keeps the existing presenter if one was already created.
        if (!::birthdayPresenter.isInitialized) {
            birthdayPresenter = BirthdayPresenter()
        }
    }

    override fun createOptionsMenu(): Menu {
        val menu = binding.birthdayToolbar.menu
        // Clearing first stops items from being added twice when the menu is built again.
        menu.clear()
        binding.birthdayToolbar.inflateMenu(R.menu.birthday)
        binding.birthdayToolbar.setMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.shareItem -> {
                    birthdayPresenter.addAnalyticEvent(
                        name = "поделиться",
                        data = mapOf("screen" to "sendPostCard")
                    )
                    shareBirthdayCard()
                }
            }
            // Reports every item as handled, including ids other than shareItem.
            true
        }
        return menu
    }

    override fun onClickActionBar() {
        birthdayPresenter.addAnalyticEvent(name = "назад", data = mapOf("screen" to "sendPostCard"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_birthday, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.birthdayToolbar, true)

        binding.clBirthdayCard.setClickListenerWithFeedback {
            // A new bitmap is rendered on every tap, so it shows the card's current state.
            birthdayPresenter.onBirthdayCardClick(getBitmapBirthday())
        }

        // If no name was passed, the delegate's default of an empty string is inserted.
        binding.tvTitle.text = getString(R.string.birthday_title, argumentEmployeeName)
    }

    companion object {
        private const val IMAGE_NAME = "/birthday.jpg"
        private const val KEY_EMPLOYEE_NAME = "employee_name"
        /**
         * Sets the name before the fragment is shown so onViewCreated can read it.
         */
        fun newInstance(employeeName: String) = BirthdayFragment().apply {
            argumentEmployeeName = employeeName
        }
    }
}
