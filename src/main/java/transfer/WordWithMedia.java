package transfer;

import android.graphics.Bitmap;

import java.util.List;

import model.AudioData;
import model.PictureData;
import ru.prideren.data.entities.db.Word;

/**
 * A word brought in from a file, with its picture (and the picture's bitmap when it was loaded) and
 * its recordings.
 */
public class WordWithMedia {
    public final Word word;
    public final PictureData picture;
    /**
     * Set only when the picture's bitmap was loaded, so it can be missing while picture is set.
     */
    public final Bitmap bitmap;
    /**
     * All fields are final, but the list is kept as given and is not copied.
     */
    public final List<AudioData> audios;

    public WordWithMedia(Word word, PictureData picture, Bitmap bitmap, List<AudioData> audios) {
        this.word = word;
        this.picture = picture;
        this.bitmap = bitmap;
        this.audios = audios;
    }
}
