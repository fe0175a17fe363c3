package ru.evtatia.sdk.gui.gui

/**
 * The widget library's short names for its R classes.
 */
typealias Attr = R.attr
typealias Color = R.color
typealias Dimen = R.dimen
typealias Drawables = R.drawable
typealias Id = R.id
typealias Layout = R.layout
typealias String = R.string
typealias Strings = R.string
typealias Style = R.style
typealias Styleable = R.styleable
