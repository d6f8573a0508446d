/*
 * A dialog fragment whose message and job are set before it is shown. onCreateView applies the
 * options lambda to the dialog, inflates the loading layout and appends the message when there is
 * one. Cancelling the dialog cancels the job.
 */
package app.lib.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velviria.lib_public.R
import kotlinx.coroutines.Job

/**
 * The loading dialog of the Kotlin screens: the loading view with a message; cancelling it
 * cancels the request's job.
 */
class LoadingDialog(private val options: (Dialog?) -> Unit) : DialogFragment() {

    var message: String? = null

    var job: Job? = null

    /**
     * Clears both fields, so a later cancel of this instance no longer touches the previous job.
     */
    fun reset() {
        message = null
        job = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        options(dialog)
        val view = inflater.inflate(R.layout.loadding_dialog, container, false)
        // The message is added only when the inflated root is a ViewGroup.
        message?.let { (view as? ViewGroup)?.addView(TextView(context).apply { text = it }) }
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        job?.cancel()
    }
}
