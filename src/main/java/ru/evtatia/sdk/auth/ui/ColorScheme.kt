package ru.evtatia.sdk.auth.ui

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.auth.R

/**
 * The sign-in's colours.
 */
object ColorScheme {
    /**
     * The background of the sign-in's controls, darker while pressed.
     */
    fun backgroundStateList(context: Context) = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
        intArrayOf(
            ContextCompat.getColor(context, R.color.auth_color_background_pressed),
            ContextCompat.getColor(context, R.color.auth_color_background)
        )
    )
}
