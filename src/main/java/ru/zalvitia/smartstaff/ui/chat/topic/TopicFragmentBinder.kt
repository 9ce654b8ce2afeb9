/*
 * Builds the topic screen's FragmentTopicBinding by hand from an inflated root view. Top-level
 * sections are found under the root, and each section's own views are then found under that
 * section. Nested sub-bindings (chat input, image preview, mentions, progress, tooltip) are made
 * with their bind methods before they go into the composite bindings, and those in turn go into
 * the final binding. A required view that is absent stops construction with a NullPointerException
 * that names the resource. As a stateless object that is also a (View) -> FragmentTopicBinding
 * function, it can be passed wherever a binding factory is expected.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

import androidx.viewbinding.ViewBindings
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

/**
 * Binds the topic screen's view hierarchy to [FragmentTopicBinding].
 */
internal object TopicFragmentBinder : (View) -> FragmentTopicBinding {
  /**
   * Each lookup searches under the nearest enclosing section, not under the root, so ids used in
   * several sections, such as divider and toolbar, resolve to the copy inside that section.
   * Lookups run in order, and the first absent view aborts the whole call.
   */
  override fun invoke(view: View): FragmentTopicBinding {
    // The bottom tools section has to be found first, because its recycler view, chat input and
    // reply-or-forward preview are all looked up beneath it.
    val bottomTools = ViewBindings.findChildViewById<View>(view, R.id.bottom_tools) ?: view.missing(R.id.bottom_tools)
    // The nullable cast lets an absent id reach the elvis as null. A view that exists but has
    // another type throws ClassCastException here instead of the missing-view error.
    val bottomAppBarButtonsRecyclerView = ViewBindings.findChildViewById<View>(bottomTools, R.id.bottom_buttons_recycler_view) as RecyclerView? ?: bottomTools.missing(R.id.bottom_buttons_recycler_view)
    val chatInputView = ViewBindings.findChildViewById<View>(bottomTools, R.id.bottom_tools_message) ?: bottomTools.missing(R.id.bottom_tools_message)
    // ChatInputBinding.bind builds the nested binding from the included layout's root and resolves
    // that layout's children itself.
    val chatInput = ChatInputBinding.bind(chatInputView)
    val imagePreviewLayout = ViewBindings.findChildViewById<View>(bottomTools, R.id.bottom_tools_reply_or_forward_layout) ?: bottomTools.missing(R.id.bottom_tools_reply_or_forward_layout)
    val imagePreview = ImagePreviewBinding.bind(imagePreviewLayout)
    // The section root is cast to LinearLayout only after its children are resolved. A root of any
    // other type throws ClassCastException.
    val bottomTools_ = BottomToolsBinding(bottomTools as LinearLayout, bottomAppBarButtonsRecyclerView, chatInput, imagePreview)
    val bottomToolsLayout = ViewBindings.findChildViewById<View>(view, R.id.bottom_tools_layout) as FrameLayout? ?: view.missing(R.id.bottom_tools_layout)
    val selectionActionsView = ViewBindings.findChildViewById<View>(view, R.id.bottom_tools_selection_actions) ?: view.missing(R.id.bottom_tools_selection_actions)
    val deleteMessagesButton = ViewBindings.findChildViewById<View>(selectionActionsView, R.id.delete_messages_button) as MaterialButton? ?: selectionActionsView.missing(R.id.delete_messages_button)
    // This divider belongs to the selection actions. The action-mode toolbar and the toolbar
    // layout each have their own divider, found further down under their own parents.
    val divider = ViewBindings.findChildViewById<View>(selectionActionsView, R.id.divider) ?: selectionActionsView.missing(R.id.divider)
    val forwardAllButton = ViewBindings.findChildViewById<View>(selectionActionsView, R.id.forward_all_button) as MaterialButton? ?: selectionActionsView.missing(R.id.forward_all_button)
    val selectionActions = SelectionActionsBinding(selectionActionsView as ConstraintLayout, deleteMessagesButton, divider, forwardAllButton)
    val contentLayout = ViewBindings.findChildViewById<View>(view, R.id.content_layout) as ConstraintLayout? ?: view.missing(R.id.content_layout)
    val errorLayout = ViewBindings.findChildViewById<View>(view, R.id.error_layout) as FrameLayout? ?: view.missing(R.id.error_layout)
    // Mentions, loading and tooltip are included layouts, so only their root is found here and
    // their bind call handles the rest.
    val layoutMentionsBottomSheet = ViewBindings.findChildViewById<View>(view, R.id.layoutMentionsBottomSheet) ?: view.missing(R.id.layoutMentionsBottomSheet)
    val mentionsList = MentionsBinding.bind(layoutMentionsBottomSheet)
    val loadingLayout = ViewBindings.findChildViewById<View>(view, R.id.loading_layout) ?: view.missing(R.id.loading_layout)
    val progressBinding = ProgressBinding.bind(loadingLayout)
    val messagesRecyclerView = ViewBindings.findChildViewById<View>(view, R.id.messages_recycler_view) as RecyclerView? ?: view.missing(R.id.messages_recycler_view)
    val rootContainer = ViewBindings.findChildViewById<View>(view, R.id.root_container) as LinearLayout? ?: view.missing(R.id.root_container)
    val scrollDownButton = ViewBindings.findChildViewById<View>(view, R.id.scroll_down_button) as MaterialButton? ?: view.missing(R.id.scroll_down_button)
    val snackbarRootLayout = ViewBindings.findChildViewById<View>(view, R.id.snackbar_root_layout) as CoordinatorLayout? ?: view.missing(R.id.snackbar_root_layout)
    val toolbarActionsMode = ViewBindings.findChildViewById<View>(view, R.id.toolbar_action_mode_layout) ?: view.missing(R.id.toolbar_action_mode_layout)
    // The search starts at the action-mode container, not the root, so it cannot pick up the
    // toolbar layout's divider or toolbar, which share these ids.
    val toolbarDivider = ViewBindings.findChildViewById<View>(toolbarActionsMode, R.id.divider) ?: toolbarActionsMode.missing(R.id.divider)
    val toolbarActionMode = ViewBindings.findChildViewById<View>(toolbarActionsMode, R.id.toolbar) as Toolbar? ?: toolbarActionsMode.missing(R.id.toolbar)
    val toolbarActionModeContent = ToolbarActionModeBinding(toolbarActionsMode as FrameLayout, toolbarDivider, toolbarActionMode)
    val toolbarTextHeaderView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_layout) ?: view.missing(R.id.toolbar_layout)
    val avatar = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.avatar_image_view) as ShapeableImageView? ?: toolbarTextHeaderView.missing(R.id.avatar_image_view)
    val dimmedToolbarView = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.dimmed_toolbar_view) ?: toolbarTextHeaderView.missing(R.id.dimmed_toolbar_view)
    val divider_ = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.divider) ?: toolbarTextHeaderView.missing(R.id.divider)
    val muteImageView = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.mute_image_view) as ImageView? ?: toolbarTextHeaderView.missing(R.id.mute_image_view)
    val onlineImage = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.online_image_view) as AppCompatImageView? ?: toolbarTextHeaderView.missing(R.id.online_image_view)
    val subtitleTextView = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.subtitle_text_view) as TextView? ?: toolbarTextHeaderView.missing(R.id.subtitle_text_view)
    val titleTextView = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.title_text_view) as TextView? ?: toolbarTextHeaderView.missing(R.id.title_text_view)
    val toolbar = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.toolbar) as Toolbar? ?: toolbarTextHeaderView.missing(R.id.toolbar)
    val toolbarContentLayout = ViewBindings.findChildViewById<View>(toolbarTextHeaderView, R.id.toolbar_content_layout) as ConstraintLayout? ?: toolbarTextHeaderView.missing(R.id.toolbar_content_layout)
    // Arguments must follow ToolbarLayoutBinding's constructor order. Swapping two views of the
    // same type, such as the subtitle and title TextViews, would still compile but would bind the
    // wrong view.
    val toolbarTextHeader = ToolbarLayoutBinding(toolbarTextHeaderView as ConstraintLayout, avatar, dimmedToolbarView, divider_, muteImageView, onlineImage, subtitleTextView, titleTextView, toolbar, toolbarContentLayout)
    val tooltipLayout = ViewBindings.findChildViewById<View>(view, R.id.tooltip_layout) ?: view.missing(R.id.tooltip_layout)
    val tooltipBinding = TooltipBinding.bind(tooltipLayout)
    // The root goes in twice: first cast to DisableTouchEventsViewGroup as the binding's root,
    // then as the plain View last argument. The cast throws ClassCastException if the inflated
    // root is another type.
    return FragmentTopicBinding(view as DisableTouchEventsViewGroup, bottomTools_, bottomToolsLayout, selectionActions, contentLayout,
        errorLayout, mentionsList, progressBinding, messagesRecyclerView, rootContainer, scrollDownButton, snackbarRootLayout, toolbarActionModeContent,
        toolbarTextHeader, tooltipBinding, view)
  }

  /**
   * Returning Nothing lets the call sit on the right of an elvis, which keeps each looked-up value
   * non-null. getResourceName turns the numeric id into its package:type/name form for the
   * message, and it throws on its own if the resources do not know the id.
   */
  private fun View.missing(id: Int): Nothing = throw NullPointerException("Missing required view with ID: ${this.resources.getResourceName(id)}")
}
