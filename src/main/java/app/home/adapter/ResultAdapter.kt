/*
 * Lists test results as cards, each with a title, a description and one line per score entry
 * marked by a centered circle image. onCreateViewHolder stores the parent context that
 * onBindViewHolder needs for inflating and for the image span.
 */
package app.home.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.seltevo.span.CenteredImageSpan
import cn.lannoro.lib_code.bean.TestResultBean
import com.velviria.lib_code.R

class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context : Context? = null
    var resultList :  List<TestResultBean>? = null
    class ResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout = itemView.findViewById<LinearLayout>(R.id.resultItemTextLl)
        val titleText = itemView.findViewById<TextView>(R.id.resultItemTitle)
        val subtitleText = itemView.findViewById<TextView>(R.id.resultItemSubtitle)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder=holder as ResultHolder
        // Clears lines added by an earlier bind, since a recycled holder would otherwise pile up
        // score lines.
        viewHolder.itemLayout.removeAllViews()
        // The force-unwrap holds because getItemCount returns 0 while the list is null, so no bind
        // happens then.
        resultList!![position].scoreResult.forEach {
            val view = LayoutInflater.from(context).inflate(R.layout.result_view_text, viewHolder.itemLayout,false) as TextView
            val builder = SpannableString("" + it)
            val imageSpan= CenteredImageSpan(context!!, R.mipmap.result_title_circle_img)
            // The image span replaces the first character, so every entry must be at least one
            // character long; setSpan throws on an empty string.
            builder.setSpan(imageSpan, 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = builder
            viewHolder.itemLayout.addView(view)
        }
        viewHolder.titleText.text = resultList!![position].title
        viewHolder.subtitleText.text = resultList!![position].desc
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.result_item, parent, false)
        return ResultHolder(view)
    }

    override fun getItemCount(): Int {
        return resultList?.size?:0
    }
}
