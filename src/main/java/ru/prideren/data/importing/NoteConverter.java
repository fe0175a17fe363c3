package ru.prideren.data.importing;

import ru.prideren.data.entities.db.Word;
import words.WordParser;

/**
 * Turns an Anki note into a word.
 */
public interface NoteConverter {
    Word convert(ApkgReader.NoteData data, WordParser parser);
}
