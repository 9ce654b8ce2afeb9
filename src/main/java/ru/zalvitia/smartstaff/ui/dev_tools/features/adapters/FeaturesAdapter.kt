/*
 * Shows feature items in a RecyclerView, each row with a description, a key string, a cloud icon
 * for remote configuration and an on/off switch. Each row's child views are looked up by hand when
 * its holder is created. Toggling a switch calls the adapter's constructor callback with the row's
 * current key and new state.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.features.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemFeatureBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.features.FeatureKey
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.dev_tools.features.models.FeatureItemPresentationModel
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback
import views.ViewFinder

/**
 * Items are diffed against the previously submitted list by EqualityDiffCallback.
 */
class FeaturesAdapter(private val onFeatureStateChanged: (FeatureKey, Boolean) -> Unit) :
    ListAdapter<FeatureItemPresentationModel, FeaturesAdapter.FeatureViewHolder>(EqualityDiffCallback()) {

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        // getItem reads from the list that the ListAdapter most recently applied.
        holder.onBind(getItem(position))
    }

    /**
     * Every holder gets the same callback that was passed to the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder =
        FeatureViewHolder(parent.inflateLayout(R.layout.item_feature), onFeatureStateChanged)

    inner class FeatureViewHolder(view: View, private val onFeatureStateChanged: (FeatureKey, Boolean) -> Unit) :
        RecyclerView.ViewHolder(view) {

        // Assigned exactly once in init; construction throws if any of the four child views is
        // absent.
        private val binding: ItemFeatureBinding

        // Null while a row is unbound or being bound; switch changes in that time are not
        // reported.
        private var featureItem: FeatureItemPresentationModel? = null

        init {
            // Looks up every child view, failing on the first one that is missing
            var missingId = R.id.configured_remotely_image_view
            var itemBinding: ItemFeatureBinding? = null
            val configuredRemotelyImageView =
                ViewFinder.findChildViewById(R.id.configured_remotely_image_view, view) as ImageView?
            if (configuredRemotelyImageView != null) {
                missingId = R.id.feature_description_text_view
                val featureDescriptionTextView =
                    ViewFinder.findChildViewById(R.id.feature_description_text_view, view) as TextView?
                if (featureDescriptionTextView != null) {
                    missingId = R.id.feature_key_text_view
                    val featureKeyTextView =
                        ViewFinder.findChildViewById(R.id.feature_key_text_view, view) as TextView?
                    if (featureKeyTextView != null) {
                        missingId = R.id.switch_view
                        val switchView = ViewFinder.findChildViewById(R.id.switch_view, view) as SwitchMaterial?
                        if (switchView != null) {
                            // The root view is cast here, so a layout whose root is not a
                            // ConstraintLayout fails with ClassCastException.
                            itemBinding = ItemFeatureBinding(
                                view as ConstraintLayout,
                                configuredRemotelyImageView,
                                featureDescriptionTextView,
                                featureKeyTextView,
                                switchView
                            )
                        }
                    }
                }
            }
            // getResourceName turns the id into its full resource name for the error message.
            binding = itemBinding ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
            )

            // Registered once per holder and reads featureItem when it fires, so a recycled holder
            // reports the key of the item currently bound. Changes made to isChecked by onBind
            // are not reported.
            binding.switchView.setOnCheckedChangeListener { _, isChecked ->
                featureItem?.key?.let { featureKey -> onFeatureStateChanged(featureKey, isChecked) }
            }
        }

        fun onBind(item: FeatureItemPresentationModel) {
            // Cleared while isChecked is set below, so the listener ignores that change; the item
            // is assigned once binding is done.
            featureItem = null

            with(binding) {
                featureDescriptionTextView.text = item.description
                // Shows the key field held by the FeatureKey.
                featureKeyTextView.text = item.key.key
                // Cloud icon for remotely configured features, ic_cloud_off otherwise.
                configuredRemotelyImageView.setImageResource(
                    if (item.isConfiguredRemotely) R.drawable.ic_cloud
                    else R.drawable.ic_cloud_off
                )
                switchView.isChecked = item.isEnabled
            }
            featureItem = item
        }
    }
}
