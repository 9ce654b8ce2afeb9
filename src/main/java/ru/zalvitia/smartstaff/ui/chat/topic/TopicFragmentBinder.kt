package ru.zalvitia.smartstaff.ui.chat.topic

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.BottomToolsBinding
import app.binding.ChatInputBinding
import ru.zalvitia.smartstaff.databinding.FragmentTopicBinding
import app.binding.ImagePreviewBinding
import app.binding.MentionsBinding
import app.binding.ProgressBinding
import ru.zalvitia.smartstaff.databinding.SelectionActionsBinding
import ru.zalvitia.smartstaff.databinding.ToolbarActionModeBinding
import ru.zalvitia.smartstaff.databinding.ToolbarLayoutBinding
import app.binding.TooltipBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.DisableTouchEventsViewGroup
import ud.b_2

/**
 * Binds the topic screen's view hierarchy to [FragmentTopicBinding].
 */
internal object TopicFragmentBinder : (View) -> FragmentTopicBinding {
  /**
   * Builds sub-bindings innermost first: each container is resolved before its children, and each
   * child id is passed with its own container. Any absent required view aborts the whole bind.
   */
  override fun invoke(view: View): FragmentTopicBinding {
    val bottomTools = b_2.h(R.id.bottom_tools, view) ?: view.missing(R.id.bottom_tools)
    // A view of the wrong type throws ClassCastException from the nullable cast. Only a null
    // result reaches missing.
    val bottomAppBarButtonsRecyclerView = b_2.h(R.id.bottom_buttons_recycler_view, bottomTools) as RecyclerView? ?: bottomTools.missing(R.id.bottom_buttons_recycler_view)
    val chatInputView = b_2.h(R.id.bottom_tools_message, bottomTools) ?: bottomTools.missing(R.id.bottom_tools_message)
    val chatInput = ChatInputBinding.bind(chatInputView)
    val imagePreviewLayout = b_2.h(R.id.bottom_tools_reply_or_forward_layout, bottomTools) ?: bottomTools.missing(R.id.bottom_tools_reply_or_forward_layout)
    val imagePreview = ImagePreviewBinding.bind(imagePreviewLayout)
    // Non-null cast: bottom_tools must be a LinearLayout, or this throws ClassCastException.
    val bottomTools_ = BottomToolsBinding(bottomTools as LinearLayout, bottomAppBarButtonsRecyclerView, chatInput, imagePreview)
    val bottomToolsLayout = b_2.h(R.id.bottom_tools_layout, view) as FrameLayout? ?: view.missing(R.id.bottom_tools_layout)
    val selectionActionsView = b_2.h(R.id.bottom_tools_selection_actions, view) ?: view.missing(R.id.bottom_tools_selection_actions)
    val deleteMessagesButton = b_2.h(R.id.delete_messages_button, selectionActionsView) as MaterialButton? ?: selectionActionsView.missing(R.id.delete_messages_button)
    // R.id.divider is passed with three different parents here: selection actions, action-mode
    // toolbar and toolbar layout. Keep each paired with its own parent.
    val divider = b_2.h(R.id.divider, selectionActionsView) ?: selectionActionsView.missing(R.id.divider)
    val forwardAllButton = b_2.h(R.id.forward_all_button, selectionActionsView) as MaterialButton? ?: selectionActionsView.missing(R.id.forward_all_button)
    val selectionActions = SelectionActionsBinding(selectionActionsView as ConstraintLayout, deleteMessagesButton, divider, forwardAllButton)
    val contentLayout = b_2.h(R.id.content_layout, view) as ConstraintLayout? ?: view.missing(R.id.content_layout)
    val errorLayout = b_2.h(R.id.error_layout, view) as FrameLayout? ?: view.missing(R.id.error_layout)
    val layoutMentionsBottomSheet = b_2.h(R.id.layoutMentionsBottomSheet, view) ?: view.missing(R.id.layoutMentionsBottomSheet)
    val mentionsList = MentionsBinding.bind(layoutMentionsBottomSheet)
    val loadingLayout = b_2.h(R.id.loading_layout, view) ?: view.missing(R.id.loading_layout)
    val progressBinding = ProgressBinding.bind(loadingLayout)
    val messagesRecyclerView = b_2.h(R.id.messages_recycler_view, view) as RecyclerView? ?: view.missing(R.id.messages_recycler_view)
    val rootContainer = b_2.h(R.id.root_container, view) as LinearLayout? ?: view.missing(R.id.root_container)
    val scrollDownButton = b_2.h(R.id.scroll_down_button, view) as MaterialButton? ?: view.missing(R.id.scroll_down_button)
    val snackbarRootLayout = b_2.h(R.id.snackbar_root_layout, view) as CoordinatorLayout? ?: view.missing(R.id.snackbar_root_layout)
    val toolbarActionsMode = b_2.h(R.id.toolbar_action_mode_layout, view) ?: view.missing(R.id.toolbar_action_mode_layout)
    val toolbarDivider = b_2.h(R.id.divider, toolbarActionsMode) ?: toolbarActionsMode.missing(R.id.divider)
    // R.id.toolbar is also passed with two parents. This one belongs under
    // toolbar_action_mode_layout, the one below under toolbar_layout.
    val toolbarActionMode = b_2.h(R.id.toolbar, toolbarActionsMode) as Toolbar? ?: toolbarActionsMode.missing(R.id.toolbar)
    val toolbarActionModeContent = ToolbarActionModeBinding(toolbarActionsMode as FrameLayout, toolbarDivider, toolbarActionMode)
    val toolbarTextHeaderView = b_2.h(R.id.toolbar_layout, view) ?: view.missing(R.id.toolbar_layout)
    val avatar = b_2.h(R.id.avatar_image_view, toolbarTextHeaderView) as ShapeableImageView? ?: toolbarTextHeaderView.missing(R.id.avatar_image_view)
    val dimmedToolbarView = b_2.h(R.id.dimmed_toolbar_view, toolbarTextHeaderView) ?: toolbarTextHeaderView.missing(R.id.dimmed_toolbar_view)
    val divider_ = b_2.h(R.id.divider, toolbarTextHeaderView) ?: toolbarTextHeaderView.missing(R.id.divider)
    val muteImageView = b_2.h(R.id.mute_image_view, toolbarTextHeaderView) as ImageView? ?: toolbarTextHeaderView.missing(R.id.mute_image_view)
    val onlineImage = b_2.h(R.id.online_image_view, toolbarTextHeaderView) as AppCompatImageView? ?: toolbarTextHeaderView.missing(R.id.online_image_view)
    val subtitleTextView = b_2.h(R.id.subtitle_text_view, toolbarTextHeaderView) as TextView? ?: toolbarTextHeaderView.missing(R.id.subtitle_text_view)
    val titleTextView = b_2.h(R.id.title_text_view, toolbarTextHeaderView) as TextView? ?: toolbarTextHeaderView.missing(R.id.title_text_view)
    val toolbar = b_2.h(R.id.toolbar, toolbarTextHeaderView) as Toolbar? ?: toolbarTextHeaderView.missing(R.id.toolbar)
    val toolbarContentLayout = b_2.h(R.id.toolbar_content_layout, toolbarTextHeaderView) as ConstraintLayout? ?: toolbarTextHeaderView.missing(R.id.toolbar_content_layout)
    val toolbarTextHeader = ToolbarLayoutBinding(toolbarTextHeaderView as ConstraintLayout, avatar, dimmedToolbarView, divider_, muteImageView, onlineImage, subtitleTextView, titleTextView, toolbar, toolbarContentLayout)
    val tooltipLayout = b_2.h(R.id.tooltip_layout, view) ?: view.missing(R.id.tooltip_layout)
    val tooltipBinding = TooltipBinding.bind(tooltipLayout)
    // view is passed twice: cast to DisableTouchEventsViewGroup first and uncast as the last
    // argument. The cast throws if the root is another type.
    return FragmentTopicBinding(view as DisableTouchEventsViewGroup, bottomTools_, bottomToolsLayout, selectionActions, contentLayout,
        errorLayout, mentionsList, progressBinding, messagesRecyclerView, rootContainer, scrollDownButton, snackbarRootLayout, toolbarActionModeContent,
        toolbarTextHeader, tooltipBinding, view)
  }

  /**
   * Returns Nothing so it fits after ?:. The name is resolved through this view's resources. An id
   * they don't know makes getResourceName throw Resources.NotFoundException instead of this
   * exception.
   */
  private fun View.missing(id: Int): Nothing = throw NullPointerException("Missing required view with ID: ${this.resources.getResourceName(id)}")
}
