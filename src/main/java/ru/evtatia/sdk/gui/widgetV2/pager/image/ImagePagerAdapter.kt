/*
 * A RecyclerView adapter, the kind ViewPager2 uses, that shows one drawable per page in a
 * centre-cropped ImageView. The page count is the list's size, so an empty list gives no pages.
 */
package ru.evtatia.sdk.gui.widgetV2.pager.image

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * One page per image, each filling the pager.
 */
class ImagePagerAdapter(private val images: List<Drawable>) : RecyclerView.Adapter<ImagePagerAdapter.ImageHolder>() {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageHolder(
        ImageView(parent.context).apply {
            /**
             * ViewPager2 requires each page view to match its parent in both directions.
             */
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    )

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        holder.imageView.setImageDrawable(images[position])
    }

    override fun getItemCount() = images.size
}
