package images;

import androidx.annotation.Nullable;

/**
 * A picture to load: where it comes from, the Uri it is at and its id at that source.
 */
public class ImageRequest {
    public final String source;
    public final String uri;
    @Nullable
    public final String sourceId;

    /**
     * All fields are final, so a request can't change once built.
     */
    public ImageRequest(String source, String uri, @Nullable String sourceId) {
        this.source = source;
        this.uri = uri;
        this.sourceId = sourceId;
    }
}
