package ru.zalvitia.smartstaff.ui.chat.topic.utils

import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.databinding.FragmentTopicBinding
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuDialogFragment
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuDialogFragment.Companion.MenuVerticalGravityRelativeToPosition
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.core.utils.Paddings
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx()
import ru.zalvitia.smartstaff.core.utils.extensions.visibleRect
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.message_actions.MessageActionMenuItem
import kotlin.math.min

object MessageActionsMenuDialogUtil {
    fun show(
        fragmentManager: FragmentManager,
        items: List<MenuItemPresentationModel<MessageActionMenuItem>>,
        bubbleView: View,
        binding: FragmentTopicBinding,
        extra: Bundle
    ) {
        MenuDialogFragment.show(
            fragmentManager,
            items = ArrayList(items),
            position = calcPosition(bubbleView, binding),
            menuVerticalGravityRelativeToPosition = MenuVerticalGravityRelativeToPosition.CENTER,
            containerPaddings = calcContainerPaddings(binding),
            extra = extra
        )
    }

    /**
     * Side insets are fixed at 16dp. The top and bottom insets keep the menu between the top of
     * the messages list and the top of the input panel.
     */
    private fun calcContainerPaddings(binding: FragmentTopicBinding): Paddings {
        val messagesContainer = binding.messagesRecyclerView.visibleRect()
        val inputContainer = binding.bottomTools.bottomToolsMessage.root.visibleRect()
        val background = binding.contentLayout.visibleRect()
        return Paddings(
            16f.dpToPx(),
            messagesContainer.top.toFloat(),
            16f.dpToPx(),
            (background.bottom - inputContainer.top).toFloat()
        )
    }

    /**
     * The x position is always 16dp. The y position starts at the vertical centre of the bubble's
     * visible part and is then shifted.
     */
    private fun calcPosition(bubbleView: View, binding: FragmentTopicBinding): PointF {
        val bubbleVisibleRect = bubbleView.visibleRect()
        val position = PointF(16f.dpToPx(), bubbleVisibleRect.centerY().toFloat())
        val contentBottomInScreenCoordinates =
            binding.root.bottom - binding.contentLayout.visibleRect().bottom

        // getLocalVisibleRect fills the rect in the bubble's own coordinates, so its top grows as
        // the bubble's top is clipped.
        val bubbleGlobalVisibleRect = Rect().also { bubbleView.getLocalVisibleRect(it) }

        // shift by the content bottom offset minus half of the bubble's hidden top part
        position.y += contentBottomInScreenCoordinates -
            min(bubbleGlobalVisibleRect.top - bubbleView.top, contentBottomInScreenCoordinates) * 0.5f
        // Example: an offset of 100 and a hidden top of 60 give min(60, 100) * 0.5 = 30, so y
        // moves down by 70.
        return position
    }
}
