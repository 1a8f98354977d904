/*
 * Each function forwards to the AppUtils method of the same name with its arguments unchanged,
 * passing any receiver as the first argument, so null or malformed input behaves exactly as
 * AppUtils handles it.
 */
package app.ui

import android.content.Context
import android.database.Cursor

// Kotlin callers use these AppUtils members as top-level and extension functions.

fun Cursor.getStringColumn(column: String): String = AppUtils.getStringColumn(this, column)

fun String?.splitToArray(separator: Char, limit: Int, strict: Boolean): Array<String> =
    AppUtils.splitToArray(this, separator, limit, strict)

fun String?.parseDoubleOrDefault(defaultValue: Double): Double = AppUtils.parseDoubleOrDefault(this, defaultValue)

fun String?.matchesAnyKeyword(all: Boolean, vararg texts: String?): Boolean = AppUtils.matchesAnyKeyword(this, all, *texts)

/**
 * The default comes before the text here, as in AppUtils, unlike the receiver-first extensions
 * above.
 */
fun parseIntOrDefault(defaultValue: Int, text: String?): Int = AppUtils.parseIntOrDefault(defaultValue, text)

fun parseLongOr(defaultValue: Long, text: String?): Long = AppUtils.parseLongOr(defaultValue, text)

fun updatePreferences(context: Context?, vararg pairs: MapBuilder) = AppUtils.updatePreferences(context, *pairs)
