package ru.evtatia.sdk.auth.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import java.net.URL
import kotlin.concurrent.thread
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.gui.utils.extensions.setTextOrGone
import ru.evtatia.sdk.gui.widgetV2.list.item_detail.ItemImageRoundDetailView

/**
 * An account row: its title, its round logo loaded from a URL, and the services it is used in.
 */
class ItemImageRoundIconServicesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ItemImageRoundDetailView(context, attrs) {

    /**
     * The URL of the latest request. A load that finishes after another URL was set is dropped.
     */
    private var imageUrl = ""

    /**
     * The placeholder shows until the image has loaded; an empty URL, or one that can't be read,
     * leaves it.
     */
    fun setLeftImageUrl(url: String) {
        imageUrl = url
        setLeftImage(AppCompatResources.getDrawable(context, R.drawable.ic_round_mask))
        if (url.isEmpty()) return
        // The image loads off the main thread and is applied on it through post.
        thread {
            // Any failure to open or decode gives null, which keeps the placeholder.
            val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            if (bitmap != null) post {
                if (imageUrl == url) setLeftImage(BitmapDrawable(resources, bitmap))
            }
        }
    }

    fun setServices(services: List<String>) {
        findViewById<TextView>(R.id.sub_title).setTextOrGone(services.joinToString(", "))
    }
}
