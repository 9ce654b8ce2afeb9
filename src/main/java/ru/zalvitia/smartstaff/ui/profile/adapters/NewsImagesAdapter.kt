/*
 * Pages the photos of one news card. updateImageUrls replaces the URLs, the article and the tap
 * callback together, then redraws every page. Each page is a full-size, center-cropped ImageView;
 * it shows a placeholder while loading and reports a tap with the current article.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.utils.selectImageLoader

/** The photo pages of a news card; a tap on a photo opens the article. */
class NewsImagesAdapter : RecyclerView.Adapter<NewsImagesAdapter.ViewHolder>() {

    private val imageUrls = mutableListOf<String>()
    /**
     * Null until the first update. A tap before then does nothing.
     */
    private var article: INewsItem? = null
    private var onClick: (INewsItem) -> Unit = {}

    @SuppressLint("NotifyDataSetChanged")
    fun updateImageUrls(imageUrls: List<String>, article: INewsItem, onClick: (INewsItem) -> Unit) {
        this.imageUrls.clear()
        this.imageUrls.addAll(imageUrls)
        this.article = article
        this.onClick = onClick
        notifyDataSetChanged()
    }

    override fun getItemCount() = imageUrls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imageView.load(imageUrls[position], selectImageLoader()) { placeholder(R.drawable.placeholder_image) }
        // The article and callback are read at tap time rather than at bind time, so a page always
        // reports the latest article.
        holder.imageView.setOnClickListener { article?.let(onClick) }
    }

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
