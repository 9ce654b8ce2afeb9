// Stand-in for Giphy UI SDK's GPHVideoPlayerView (com.giphy.sdk:ui): the container that the video layout holds.
package com.giphy.sdk.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class GPHVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
