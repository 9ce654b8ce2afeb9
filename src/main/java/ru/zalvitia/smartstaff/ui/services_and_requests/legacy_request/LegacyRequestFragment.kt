/*
 * Shows a read-only detail screen for one request received as a parcelable argument under the key
 * "model". newInstanse sets that argument, and onViewCreated reads it back through the checked
 * model getter to fill a motion toolbar, an optional result section and four info rows. Two flags
 * track whether the result and data sections are expanded. Their click handlers flip the flag,
 * rotate the arrow through RotateAnimationProvider and show or hide the matching views.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.legacy_request

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import coil.load
import java.text.SimpleDateFormat
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.RotateAnimationProvider
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentLegacyRequestBinding
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

class LegacyRequestFragment : Fragment(R.layout.fragment_legacy_request), RotateAnimationProvider {

    private val binding by ViewBindingProperty(this, FragmentLegacyRequestBinding::bind)
    /**
     * Both flags start true to match the sections' initial visible state, so the first tap on a
     * header collapses that section.
     */
    private var resultExpand = true
    private var dataExpand = true

    /**
     * Throws IllegalStateException when the argument was never set, for example when the fragment
     * is built with its constructor instead of newInstanse.
     */
    private val model
        get() = checkNotNull(_model)
    private var _model: RequestPresentationModel? by parcelableArgument(defaultValue = null, key = "model")

    companion object {
        fun newInstanse(request: RequestPresentationModel): LegacyRequestFragment {
            val fragment = LegacyRequestFragment()
            // Assigned right after construction, so the value is in place before onViewCreated
            // reads model.
            fragment._model = request
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One formatter, using the default locale, serves both the result date and the creation
        // date.
        val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm")

        binding.motionToolbarClose.setOnClickListener { RouterHolder.router.exit() }

        listOf(binding.motionToolbarTitle, binding.motionToolbarTitle2).forEach {
            it.text = model.service.name
        }
        // The toolbar transition depends on whether a subtitle is shown; the current progress is kept
        listOf(binding.motionToolbarSubtitle, binding.motionToolbarSubtitle2).forEach {
            val name = model.product?.name ?: kotlin.run {
                it.text = null
                val progress = binding.root.progress
                binding.root.setTransition(R.id.transition_motion_toolbar_without_subtitle)
                binding.root.progress = progress
                // This leaves only the current view's iteration, so the second subtitle view runs
                // the same check. Both views read the same product, so both take the same branch
                // and the last transition set is the one that remains.
                return@forEach
            }
            it.text = name

            val progress = binding.root.progress
            binding.root.setTransition(R.id.transition_motion_toolbar)
            binding.root.progress = progress
        }
        // The let block ends in an assignment, which yields Unit rather than null, so the run
        // branch fires only when result itself is null. In that case no click listener is attached
        // and the header, text, date and divider are hidden.
        model.result?.let { result ->
            binding.resultHeader.setOnClickListener {
                resultExpand = !resultExpand
                rotateImageX(180L, binding.resultArrow, true, resultExpand)
                binding.legacyRequestDesc.visibility = if (resultExpand) View.VISIBLE else View.GONE
                binding.legacyRequestDescDate.visibility = if (resultExpand) View.VISIBLE else View.GONE
            }
            binding.legacyRequestDesc.text = result.text
            binding.legacyRequestDescDate.text = formatter.format(result.date)
        } ?: run {
            binding.resultHeader.gone()
            binding.legacyRequestDesc.gone()
            binding.legacyRequestDescDate.gone()
            binding.legacyRequestDivider.gone()
        }

        binding.dataHeader.setOnClickListener { onDataArrowClick(it) }

        // Each pair links an included row binding to its header, value text and icon resource. The
        // supplier row shows "-" when the request has no product, and the status row takes its
        // icon from the status's largeIcon.
        val otherItems = listOf(
            binding.legacyRequestDate to Triple(
                "Дата создания заявки",
                formatter.format(model.date),
                R.drawable.ic_24_fill_calendar
            ),
            binding.legacyRequestNumber to Triple(
                "Номер заявки",
                model.number,
                R.drawable.ic_24_documentation
            ),
            binding.legacyRequestService to Triple(
                "Поставщик",
                model.product?.name ?: "-",
                R.drawable.ic_24_aho
            ),
            binding.legacyRequestStatus to Triple(
                "Статус",
                model.status.name,
                model.status.largeIcon
            ),
        )

        // Every row hides its select button, shows its icon through Coil with selectImageLoader(),
        // and applies the body style to the value and the footnote style to the header.
        otherItems.forEach { (item, params) ->
            val (header, text, imageId) = params
            item.btnSelect.gone()
            val headerView = item.textTitle
            headerView.text = header
            val textView = item.textValue
            textView.text = text
            item.textImage.visible()
            val drawable = ContextCompat.getDrawable(binding.root.context, imageId)
            item.textImage.load(drawable, selectImageLoader())
            textView.setTextAppearance(R.style.TextAppearanceBody2)
            textView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorMain))
            headerView.setTextAppearance(R.style.TextAppearanceFootnote2)
            headerView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorSecondary))
        }
    }

    /**
     * Applies the flipped flag to the root views of the same four rows that otherItems fills,
     * using a 180 ms arrow rotation like the result section.
     */
    private fun onDataArrowClick(view: View) {
        dataExpand = !dataExpand
        rotateImageX(180L, binding.dataArrow, true, dataExpand)
        binding.legacyRequestDate.root.visibility = if (dataExpand) View.VISIBLE else View.GONE
        binding.legacyRequestNumber.root.visibility = if (dataExpand) View.VISIBLE else View.GONE
        binding.legacyRequestService.root.visibility = if (dataExpand) View.VISIBLE else View.GONE
        binding.legacyRequestStatus.root.visibility = if (dataExpand) View.VISIBLE else View.GONE
    }
}
