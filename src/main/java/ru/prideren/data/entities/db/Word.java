/*
 * A plain mutable holder for one row of the words table. WordMediaRepository fills every field
 * from the row's columns, while FieldNoteConverter sets only the word and translation. All fields
 * are boxed, so any of them can be null, and id stays null until it is set.
 */
package ru.prideren.data.entities.db;

/**
 * A word of the app's database: the word, its translation and what is known of it.
 */
public class Word {
    private Long id;
    private String word;
    private String translation;
    private String transcription;
    /**
     * Boxed so that a NULL column stays null rather than becoming zero; the repository checks
     * isNull before it reads this column and partsOfSpeech.
     */
    private Long region;
    private String extSource;
    private String extSourceId;
    private Integer partsOfSpeech;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTranscription() {
        return transcription;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription;
    }

    public Long getRegion() {
        return region;
    }

    public void setRegion(Long region) {
        this.region = region;
    }

    public String getExtSource() {
        return extSource;
    }

    public void setExtSource(String extSource) {
        this.extSource = extSource;
    }

    public String getExtSourceId() {
        return extSourceId;
    }

    public void setExtSourceId(String extSourceId) {
        this.extSourceId = extSourceId;
    }

    public Integer getPartsOfSpeech() {
        return partsOfSpeech;
    }

    public void setPartsOfSpeech(Integer partsOfSpeech) {
        this.partsOfSpeech = partsOfSpeech;
    }
}
