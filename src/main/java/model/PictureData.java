package model;

/**
 * A word's picture: where it comes from (source and its id there), and its bytes when it is the
 * user's own (custom).
 */
public class PictureData {
    /**
     * id is a boxed Long and may be null.
     */
    private final Long id;
    private final String source;
    private final String sourceId;
    /**
     * data is the only mutable field; setData replaces the array after construction.
     */
    private byte[] data;
    private final boolean custom;

    public PictureData(Long id, String source, String sourceId, byte[] data, boolean custom) {
        this.id = id;
        this.source = source;
        this.sourceId = sourceId;
        this.data = data;
        this.custom = custom;
    }

    public Long getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public byte[] getData() {
        // Returns the held array itself, not a copy.
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isCustom() {
        return custom;
    }
}
