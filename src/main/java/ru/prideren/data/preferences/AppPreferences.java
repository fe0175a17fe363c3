/*
 * Holds one WordParser and one CategoryFileNamer, each created along with this object, so every
 * call to a getter returns the same instance.
 */
package ru.prideren.data.preferences;

import category.CategoryFileNamer;
import words.WordParser;

/**
 * The user's choices that the importers and exporters follow.
 */
public class AppPreferences {
    private final WordParser wordParser = new WordParser();
    private final CategoryFileNamer categoryFileNamer = new CategoryFileNamer();

    public WordParser getWordParser() {
        return wordParser;
    }

    public CategoryFileNamer getCategoryFileNamer() {
        return categoryFileNamer;
    }
}
