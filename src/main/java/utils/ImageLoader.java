package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import images.ImageRequest;
import io.reactivex.Single;

/**
 * Loads pictures from file and content Uris.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The bitmap at the request's Uri; fails when it can't be read as a picture.
     */
    public Single<Bitmap> load(ImageRequest request) {
        // Nothing is read until subscription. The work runs on the subscriber's scheduler, and
        // anything thrown here arrives as onError.
        return Single.fromCallable(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(request.uri))) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null instead of throwing when the data can't be decoded.
                if (bitmap == null) {
                    throw new IOException("Not a picture: " + request.uri);
                }
                return bitmap;
            }
        });
    }
}
