/*
 * Adds a shadow to the sticky header drawing once the list is scrolled away from its top. A scroll
 * listener keeps isEnableShadow current. Both draw overrides then paint a shadowed rectangle under
 * the header area before the base drawing. While two headers meet, the incoming list child gets a
 * software layer with the shadow paint, and layerNextHeader moves that layer to another child or
 * removes it.
 */
package ru.zalvitia.smartstaff.ui.common.itemdecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.MessagingAnalytics

import ru.zalvitia.smartstaff.ui.common.itemdecoration.StickyHeaderDecoration.StickyHeaderClickListener
import ru.zalvitia.smartstaff.ui.common.itemdecoration.StickyHeaderDecoration.StickyHeaderInterface

class StickyHeaderWithShadowDecoration(
    recyclerView: RecyclerView,
    listener: StickyHeaderInterface,
    private var shadowRadius: Float = 0f,
    onClick: StickyHeaderClickListener? = null
) : StickyHeaderDecoration(recyclerView, listener, onClick) {

    /**
     * True while canScrollVertically(-1) reports content above; it turns false again at the very
     * top.
     */
    private var isEnableShadow: Boolean = false

    /** The list child given a software layer for the shadow, reset when another one takes it. */
    private var layeredHeader: View? = null

    private fun layerNextHeader(header: View?) {
        if (header === layeredHeader) return
        layeredHeader?.setLayerType(View.LAYER_TYPE_NONE, null)
        header?.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
        layeredHeader = header
    }

    /**
     * Built lazily, so it uses shadowRadius as it stands at first use; the shadow is offset upward
     * by half the radius, e.g. 4 px for a radius of 8.
     */
    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG)
            .apply { setShadowLayer(shadowRadius, 0f, -shadowRadius / 2, Color.BLACK) } }

    init {
        recyclerView.h(object : RecyclerView.p() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isEnableShadow = recyclerView.canScrollVertically(-1)
            }
        })
    }

    constructor(
        recyclerView: RecyclerView,
        listener: StickyHeaderInterface,
        @DimenRes shadowRadiusResId: Int,
        onClick: StickyHeaderClickListener
    ) : this(recyclerView, listener, MessagingAnalytics.D()
        .getDimension(shadowRadiusResId), onClick)

    override fun drawStaticHeader(canvas: Canvas, headerView: View) {
        layerNextHeader(null)
        if (isEnableShadow) {
            headerView.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
            canvas.drawRect(0f, 0f, headerView.width.toFloat(), headerView.height.toFloat(), paint)
        }
        super.drawStaticHeader(canvas, headerView)
    }

    override fun moveHeaders(canvas: Canvas, currentHeader: View, nextHeader: View) {
        layerNextHeader(nextHeader.takeIf { isEnableShadow })
        if (isEnableShadow) {
            currentHeader.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
            // Matches the base moveHeaders offset: with top -18, current height 48 and next height
            // 40, the rectangle spans 22 to 70, ending at the incoming header's bottom.
            val top = nextHeader.top.toFloat() - currentHeader.height
            canvas.drawRect(0f, top + nextHeader.height, nextHeader.width.toFloat(), top +
                    currentHeader.height + nextHeader.height, paint)
        }
        super.moveHeaders(canvas, currentHeader, nextHeader)
    }

}
