/*
 * Shows the features of one FeatureType in a list and lets the user change them through a
 * presenter. The type travels as its enum name in a string argument and is parsed back when the
 * presenter is created. The presenter is bound to this view in onResume and unbound in onPause,
 * and it pushes lists in through showFeatures. Item toggles go to enableFeatureLocally, and the
 * reset button goes to resetFeaturesLocally.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.features

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.ViewCompat
import ru.zalvitia.smartstaff.databinding.FragmentFeaturesPageBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.features.FeatureType
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.ui.dev_tools.features.adapters.FeaturesAdapter
import ru.zalvitia.smartstaff.ui.dev_tools.features.models.FeatureItemPresentationModel

class FeaturesPageFragment : BaseFragment(layoutId = R.layout.fragment_features_page), FeaturesView {

  init {
    isBaseRoutingEnabled = false
  }

  //<editor-fold desc="Binding">
  private val binding: FragmentFeaturesPageBinding by ViewBindingProperty(this, FragmentFeaturesPageBinding::bind)

  /**
   * This is null until onViewCreated installs the adapter, and showFeatures then drops the list.
   * Reading it also needs a live view for binding.
   */
  private val featuresAdapter get() = binding.featuresRecyclerView.adapter as? FeaturesAdapter
  //</editor-fold>

  //<editor-fold desc="Arguments">
  private var argumentFeatureType by stringArgument("featureType", FeatureType.PORTAL.name)

  companion object {
    // Stores only the enum name, which attachPresenter turns back into the enum. When no argument
    // is set, the PORTAL default applies.
    fun newInstance(featureType: FeatureType) = FeaturesPageFragment().apply {
      argumentFeatureType = featureType.name
    }
  }
  //</editor-fold>

  //<editor-fold desc="Presenter">
  private lateinit var presenter: FeaturesPresenter

  override fun getPresenter() = presenter

  override fun attachPresenter() {
    // The guard keeps the first presenter if this runs again. valueOf throws if the stored name
    // matches no FeatureType constant.
    if (!::presenter.isInitialized) {
      presenter = FeaturesPresenter(
        FeatureType.valueOf(argumentFeatureType)
      )
    }
  }
  //</editor-fold>

  //<editor-fold desc="Lifecycle">
  override fun onPause() {
    super.onPause()
    // Unbinding on pause means the presenter stops reaching this view while it is not resumed.
    presenter.unbind()
  }

  override fun onResume() {
    super.onResume()
    presenter.bind(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.apply {
      featuresRecyclerView.apply {
        // The presenter must already be initialized here, or the lateinit access throws. The
        // method reference captures that presenter instance.
        adapter = FeaturesAdapter(presenter::enableFeatureLocally)
        addItemDecoration(SectionDividerDecoration(requireContext()))
        // No animator, so resubmitted lists and toggled rows redraw without change animations.
        itemAnimator = null
      }
      resetFeaturesButton.apply {
        setOnClickListener {
          presenter.resetFeaturesLocally()
        }
        // Keep the list's last items clear of the reset button once its position is known
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
          // The bottom padding is the gap from the button's top to the root's bottom. For example,
          // a root bottom of 1920 and a button top of 1760 give 160 px.
          featuresRecyclerView.setPadding(
            featuresRecyclerView.paddingLeft, featuresRecyclerView.paddingTop, featuresRecyclerView.paddingRight, root.bottom - top
          )
        } else {
          addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
              override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
              ) {
                // Removed on the first call, so the padding is set only once.
                v.removeOnLayoutChangeListener(this)
                featuresRecyclerView.setPadding(
                  featuresRecyclerView.paddingLeft, featuresRecyclerView.paddingTop, featuresRecyclerView.paddingRight, root.bottom - binding.resetFeaturesButton.top
                )
              }
            })
        }
      }
    }
  }
  //</editor-fold>

  //<editor-fold desc="View implementation">
  override fun showFeatures(features: List<FeatureItemPresentationModel>) {
    featuresAdapter?.submitList(features)
  }
  //</editor-fold>
}
