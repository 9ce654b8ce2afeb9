/*
 * Shows a list of feature toggles, one row per item, each with a description, a cloud icon for
 * remote setup and a switch. submit replaces the whole list and redraws every row. When the user
 * flips a switch, the holder copies its item with the new state and stores that copy in both its
 * own field and the adapter's list, so a later rebind shows the user's choice. It then passes the
 * key and new state to the callback.
 */
package ru.zalvitia.smartstaff.ui.features.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.features.models.FeatureItem
import ru.zalvitia.smartstaff.utils.extensions.inflateLayout

/**
 * Called from the switch listener with the row's key and new enabled state; switch updates made
 * during binding do not reach it.
 */
class FeaturesAdapter(
    private val onFeatureStateChanged: (key: String, enabled: Boolean) -> Unit
) : RecyclerView.Adapter<FeaturesAdapter.FeatureViewHolder>() {

    /**
     * Only submit and the switch listener change this list.
     */
    private val data: MutableList<FeatureItem> = mutableListOf()

    override fun getItemCount() = data.size

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * are not seen. notifyDataSetChanged rebinds every visible row without diffing.
     */
    fun submit(newData: List<FeatureItem>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) =
        holder.onBind(data[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeatureViewHolder(parent.inflateLayout(R.layout.item_feature), onFeatureStateChanged)

    /**
     * The class is inner so the switch listener can write the changed item back into the adapter's
     * data list.
     */
    inner class FeatureViewHolder(
        override val containerView: View,
        private val onFeatureStateChanged: (key: String, enabled: Boolean) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Holds the item this row last finished binding, and is null before the first bind.
        private var featureItem: FeatureItem? = null

        init {
            containerView.switchView.setOnCheckedChangeListener { _, isChecked ->
                // Null while onBind sets isChecked, so that change is not reported.
                val feature = featureItem?.copy(enabled = isChecked) ?: return@setOnCheckedChangeListener
                featureItem = feature
                // Without this write-back, a rebind of this position after recycling would show
                // the old enabled value again.
                data[bindingAdapterPosition] = feature
                onFeatureStateChanged(feature.key, feature.enabled)
            }
        }

        fun onBind(item: FeatureItem) {
            // Cleared while the switch is updated below, so the change listener ignores that
            // change; the item is assigned once binding is done.
            featureItem = null
            with(containerView) {
                with(featureDescriptionTextView) {
                    // When no string resource is mapped for the item, the raw key is shown
                    // instead, so an unmapped key "foo" displays as "foo".
                    text = item.description?.let { context.getString(it) } ?: item.key
                }
                setupRemotelyImageView.setImageResource(
                    when (item.isSetupRemotely) {
                        true -> R.drawable.ic_cloud
                        else -> R.drawable.ic_cloud_off
                    }
                )
                // This can fire the change listener, which then finds featureItem null.
                switchView.isChecked = item.enabled
            }
            featureItem = item
        }
    }
}

// Views of item_feature, looked up by id (formerly kotlinx.android.synthetic accessors).
private val android.view.View.switchView: android.widget.CompoundButton get() = findViewById(R.id.switchView)
/**
 * Each access to these properties calls findViewById again, and nothing is cached.
 */
private val android.view.View.featureDescriptionTextView: android.widget.TextView get() = findViewById(R.id.featureDescriptionTextView)
private val android.view.View.setupRemotelyImageView: android.widget.ImageView get() = findViewById(R.id.setupRemotelyImageView)
