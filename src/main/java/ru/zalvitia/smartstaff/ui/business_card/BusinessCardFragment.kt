/*
 * Shows a colleague's name and a QR code image built from a vCard string, both pushed in by
 * BusinessCardPresenter through the view callbacks. The presenter is made once from the employee
 * argument in onCreate, is bound only while the fragment is resumed, and is destroyed only when
 * the fragment leaves for good.
 */
package ru.zalvitia.smartstaff.ui.business_card

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import java.util.UUID

/** A colleague's business card: the name and a QR code of the vCard to scan into contacts. */
class BusinessCardFragment : Fragment(R.layout.fragment_business_card), BusinessCardView {

    private var employee: EmployeeNetworkModel? by parcelableArgument(null, KEY_EMPLOYEE)

    private lateinit var presenter: BusinessCardPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the employee set by newInstance, since the !! throws without it; the
        // isInitialized check keeps an existing presenter.
        if (!::presenter.isInitialized) presenter = BusinessCardPresenter(employee!!)
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A view that is only recreated keeps the presenter; only a finishing activity or a
        // removed fragment tears it down.
        if (requireActivity().isFinishing || isRemoving) presenter.destroyPresenter()
    }

    override fun generateViewId(): String = UUID.randomUUID().toString()

    override fun showEmployee(employee: EmployeeNetworkModel) {
        view?.findViewById<TextView>(R.id.businessCardNameTextView)?.text = employee.getSplittedFullNameIntoTwoLines()
    }

    override fun showQRCode(vcard: String) {
        val imageView = view?.findViewById<ImageView>(R.id.businessCardQrImageView) ?: return
        try {
            // Encodes the vCard as a 720 by 720 pixel QR bitmap; an encoding failure is logged and
            // leaves the image as it was.
            imageView.setImageBitmap(BarcodeEncoder().encodeBitmap(vcard, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE))
        } catch (e: Exception) {
            logError(this, e)
        }
    }

    companion object {
        private const val QR_SIZE = 720
        private const val KEY_EMPLOYEE = "employee"

        /**
         * Stores the employee under KEY_EMPLOYEE through the parcelableArgument delegate, where
         * onCreate reads it back.
         */
        fun newInstance(employee: EmployeeNetworkModel) = BusinessCardFragment().apply { this.employee = employee }
    }
}
