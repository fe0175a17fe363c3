/*
 * The native graphics mode and the fixed w360dp-h640dp screen give the window a real size and real
 * drawing, which the bitmap below needs. The test prints the action bar title and the FAQ text,
 * then draws the decor view into an ARGB bitmap and writes it as a PNG.
 */
package ru.prideren.englishwords.product;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ru.prideren.koreanwords.R;

/**
 * Starts the app's screen in Robolectric, its host: prints what it shows and saves a picture of it
 * to target/product-faq.png. Run: mvn -q test -Dtest=ProductFaqActivityExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ProductFaqActivityExample {

    @Test
    public void start() throws Exception {
        // visible() attaches the window so the decor view is laid out; otherwise its width and
        // height would be zero, which createBitmap rejects.
        ProductFaqActivity activity = Robolectric.buildActivity(ProductFaqActivity.class).setup().visible().get();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println(((TextView) activity.findViewById(R.id.product_faq_text)).getText());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/product-faq.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/product-faq.png");
    }
}
