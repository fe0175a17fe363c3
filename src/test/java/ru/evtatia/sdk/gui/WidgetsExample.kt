/*
 * Builds a scrollable column of sample widgets inside a Robolectric activity and lets the main
 * looper finish pending work. It then prints each widget's shown values to standard output and
 * renders the whole window into a PNG. The fixed 360x1000 dp screen and native graphics mode give
 * real measurements and real drawing, so the picture matches the laid-out views.
 */
package ru.evtatia.sdk.gui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widget.chip.BonusesView
import ru.evtatia.sdk.gui.widget.headline.HeadlinePrimaryLinkTagView
import ru.evtatia.sdk.gui.widgetV2.card.CardDetailsView
import ru.evtatia.sdk.gui.widgetV2.card.CardViewModel
import ru.evtatia.sdk.gui.widgetV2.list.item_icon.ItemDoubleImageView
import ru.evtatia.sdk.gui.widgetV2.shopping.card.ShoppingCardMedium
import ru.evtatia.sdk.gui.widgetV2.tip.TipDoubleImageView

/**
 * Shows the widget library's widgets in a themed activity (Robolectric is the host), prints what each
 * shows and saves a picture to target/widgets.png. Run: mvn -q test -Dtest=WidgetsExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
class WidgetsExample {

    @Test
    fun show() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // White column background, so the widgets are drawn over white in the picture.
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        val headline = HeadlinePrimaryLinkTagView(activity).apply { link = "My bonuses"; setTag("New") }
        // value is a plain digit string that the widget formats itself; emptyValue is what it
        // shows when the value is zero.
        val bonuses = BonusesView(activity).apply { emptyValue = "No bonuses"; value = "1250000" }
        val item = ItemDoubleImageView(activity).apply { title = "Korean words"; subTitle = "1 250 words"; leftImage = ColorDrawable(Color.rgb(0x19, 0x76, 0xD2)) }
        val tip = TipDoubleImageView(activity).apply { message = "Import your Anki decks"; leftIcon = ColorDrawable(Color.rgb(0xFF, 0xB3, 0)) }
        val card = CardDetailsView(activity).apply {
            setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F))
            // CardViewModel takes the number, the expiry and the bank logo drawable; the printed
            // number and expiry are read back from the view.
            setCardViewModel(CardViewModel("4276130012345678", "12/30", ColorDrawable(Color.WHITE)))
        }
        val product = ShoppingCardMedium(activity).apply { title = "Phrase book"; value = "$4"; percentVisible = true }
        // These five use the column's default layout params; the shopping card gets a fixed width
        // of 400 pixels, not dp, with wrap-content height.
        listOf(headline, bonuses, item, tip, card).forEach { column.addView(it) }
        column.addView(product, LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT))
        activity.setContentView(ScrollView(activity).apply { addView(column) })
        // Runs the queued main-thread work so layout has happened and the decor view has its size
        // before it is drawn.
        shadowOf(Looper.getMainLooper()).idle()

        println("Headline: ${headline.link} [${headline.tagValue}]")
        // The bonuses value is read from the inner TextView, which shows the grouped number rather
        // than the raw digits.
        println("Bonuses: ${bonuses.findViewById<TextView>(R.id.ym_bonuses_value).text}")
        println("List item: ${item.title} / ${item.subTitle}")
        println("Tip: ${tip.message}")
        println("Card: ${card.cardNumber} until ${card.cardExpiryDate}")
        println("Shopping card: ${product.title} ${product.value}")

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height, so this needs the layout pass above.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the directory the test runs in; quality 100 has no effect for
        // PNG, which is lossless.
        File("target/widgets.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/widgets.png")
    }
}
