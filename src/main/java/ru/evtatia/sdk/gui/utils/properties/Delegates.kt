package ru.evtatia.sdk.gui.utils.properties

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import kotlin.reflect.KProperty

/**
 * A text appearance property of a child text view; -1 means none and leaves the view as it is.
 */
class TextAppearanceDelegate(private val view: () -> TextView) {
    /**
     * Starts at -1, so the view keeps its own appearance until one is set.
     */
    @StyleRes
    private var appearance = -1

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = appearance

    operator fun setValue(thisRef: Any?, property: KProperty<*>, @StyleRes value: Int) {
        appearance = value
        // The child is looked up on each set, so it may be created after the delegate.
        if (value != -1) TextViewCompat.setTextAppearance(view(), value)
    }
}

/**
 * A property that reads and writes the text of a child text view.
 */
class ViewPropertyDelegate(private val view: () -> TextView) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): CharSequence? = view().text

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: CharSequence?) {
        view().text = value
    }
}
