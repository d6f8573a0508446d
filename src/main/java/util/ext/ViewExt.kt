package util.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The chosen tab or option is bold, the others plain. */
fun TextView.setSelectedStyle(selected: Boolean) {
    typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}

/** Runs [block] when the view is clicked. */
fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Context.toast(msg: CharSequence?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun Date.formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/** A duration in milliseconds as a clock text, such as 00:01:05. */
fun Long.formatTime(pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(this))
