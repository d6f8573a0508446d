/*
 * Time picker listener that stores the picked date on the date dialog and writes it, formatted,
 * into the dialog's tvDate view.
 */
package app.lib.code.dialog

import android.view.View
import android.widget.TextView
import cn.lannoro.lib_code.dialog.IQDateDialog
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.velviria.lib_code.R
import java.util.Date
import util.ext.formatDate

/** Keeps the picked birth time in the date dialog and shows it there. */
class DateSelectListener(private val dialog: IQDateDialog) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        dialog.date = date
        // The pattern comes from a string resource filled with year, month, day and hour patterns,
        // so the order and wording follow that resource.
        val format = dialog.getString(R.string.iq_test_date_format, "yyyy", "MM", "dd", "HH")
        (dialog.findCachedViewById(R.id.tvDate) as TextView?)?.text = date.formatDate(format)
    }
}
