/*
 * Creates an ItemColleagueMentionBinding from an already inflated view, for use as the mention
 * row's binding factory.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import ru.zalvitia.smartstaff.databinding.ItemColleagueMentionBinding

internal object MentionBindFunction : (View) -> ItemColleagueMentionBinding {
    override fun invoke(view: View): ItemColleagueMentionBinding = ItemColleagueMentionBinding.bind(view)
}
