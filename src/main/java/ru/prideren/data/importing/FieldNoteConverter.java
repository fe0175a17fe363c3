package ru.prideren.data.importing;

import ru.prideren.data.entities.db.Word;
import words.WordParser;

/**
 * The converter the import makes from the user's choice: one text field of the note is the word,
 * another its translation.
 */
public class FieldNoteConverter implements NoteConverter {
    private final String wordField;
    private final String translationField;

    /**
     * The field names the user chose, used as keys into the note's texts.
     */
    public FieldNoteConverter(String wordField, String translationField) {
        this.wordField = wordField;
        this.translationField = translationField;
    }

    @Override
    public Word convert(ApkgReader.NoteData data, WordParser parser) {
        Word word = new Word();
        word.setWord(data.texts.get(wordField));
        word.setTranslation(data.texts.get(translationField));
        return word;
    }
}
