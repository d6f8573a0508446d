/*
 * Kotlin extensions used across the app's screens: text styles, dp conversion, toasts, date and
 * duration formatting, status bar layout, rounded Glide images and bundled SVGA animations.
 * statusBar and actionbarNav work together: the first lets content run under the status bar, and
 * the second pads a custom bar below it.
 */
package util.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The chosen tab or option is bold, the others plain. */
fun TextView.setSelectedStyle(selected: Boolean) {
    typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}

/** Draws a line through the text, as an old price. */
fun TextView.strikeThrough() {
    // The or keeps the text's other paint flags.
    paintFlags = paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
}

/** Runs [block] when the view is clicked. */
fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)

/**
 * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5, so 26. It uses the system
 * density, not a context's.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Context.toast(msg: CharSequence?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

/**
 * A new formatter is made per call, so no formatter is shared between threads.
 */
fun Date.formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/** A duration in milliseconds as a clock text, such as 00:01:05. */
fun Long.formatTime(pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(this))

fun Context.toast(res: Int) = toast(getString(res))

/** The tag a class logs under. */
fun Any.logTag(): String = javaClass.simpleName

/**
 * Unlike the Int version, this keeps fractions: 10f at density 2.625 gives 26.25.
 */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

/** Lays the activity out under a see-through status bar with dark icons. */
fun Activity.statusBar() {
    window.statusBarColor = Color.TRANSPARENT
    // LAYOUT_FULLSCREEN draws the content under the transparent bar, and LIGHT_STATUS_BAR makes
    // the bar's icons dark.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

/** Keeps a custom action bar below the status bar. */
fun actionbarNav(actionbar: View) {
    val res = Resources.getSystem()
    // Reads the platform's status_bar_height. The top padding is set rather than added, so
    // repeated calls do not stack.
    actionbar.setPadding(actionbar.paddingLeft, res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android")),
        actionbar.paddingRight, actionbar.paddingBottom)
}

/** Shows the picture with rounded corners of [radius] dp, the placeholder until it has loaded. */
fun RequestManager.loadRoundImage(url: String?, view: ImageView, radius: Float, placeholder: Int = 0) {
    // CenterCrop runs before RoundedCorners so the corners are cut on the cropped picture; the
    // radius goes through Float.dpToPx.
    load(url).placeholder(placeholder).transform(CenterCrop(), RoundedCorners(radius.dpToPx().toInt())).into(view)
}

/** A duration in milliseconds as a clock text; the pattern's hours count whole hours. */
fun Long.toDate(pattern: String): String = formatTime(pattern)

/** Shows the first picture of a bundled .svga animation. */
fun SVGAImageView.setOnSvgaLoader(asset: String) {
    val parser = SVGAParser()
    parser.init(context)
    parser.decodeFromAssets(asset, object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            setImageDrawable(SVGADrawable(videoItem, SVGADynamicEntity()))
            // Sets and plays the decoded animation; on a decode error, nothing is set.
            startAnimation()
        }

        override fun onError() {}
    })
}
