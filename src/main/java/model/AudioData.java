package model;

/**
 * A recording of a word: its id, whether it is the user's own (custom), its bytes when they are
 * held, and the pronunciation variant it is.
 */
public class AudioData {
    private final String id;
    private final boolean custom;
    /**
     * The array is kept and returned as handed in, so either side's changes show through.
     */
    private final byte[] data;
    /**
     * variant is a boxed Long and may be null.
     */
    private final Long variant;

    public AudioData(String id, boolean custom, byte[] data, Long variant) {
        this.id = id;
        this.custom = custom;
        this.data = data;
        this.variant = variant;
    }

    public String getId() {
        return id;
    }

    public boolean isCustom() {
        return custom;
    }

    public byte[] getData() {
        return data;
    }

    public Long getVariant() {
        return variant;
    }
}
