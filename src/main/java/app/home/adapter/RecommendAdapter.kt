/*
 * Shows a list of recommendation cards built from a mixed list of six bean types. setData replaces
 * the list and addData appends to it; both redraw the whole list. onCreateViewHolder inflates one
 * card layout and keeps the parent's context, which binding uses for image loading and the button
 * label. Binding picks a branch by the item's runtime type: paid items fill prices and a button,
 * free items blank those and show a free tag, and each branch attaches a ProductClickListener with
 * its own code.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.SvgaLoader
import cn.lannoro.lib_code.bean.ClassfyBean
import cn.lannoro.lib_code.bean.MainDataBean
import cn.lannoro.lib_code.bean.RecommentBean
import cn.lannoro.lib_code.bean.XinLangBean
import com.velviria.lib_code.R
import com.velviria.textview.SuperTextView
import com.opensource.svgaplayer.SVGAImageView

class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until the first onCreateViewHolder call, which RecyclerView makes before binding any
     * holder it creates.
     */
    var context : Context? = null
    /**
     * Holds items of mixed types that onBindViewHolder tells apart with is-checks; null means
     * empty.
     */
    var dataList: ArrayList<Any>? = null
    /**
     * Creates the list on first use and then appends, so adding two items to an empty adapter and
     * then three more gives a count of 5. The whole list is redrawn, not just the new range.
     */
    fun addData(add: ArrayList<Any>) {
        if(dataList == null){
            dataList = ArrayList<Any>()
        }
        dataList?.addAll(add)
        notifyDataSetChanged()
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up on
     * the next redraw.
     */
    fun setData(data: ArrayList<Any>) {
        dataList = data
        notifyDataSetChanged()
    }
    class RecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemImage = itemView.findViewById<SVGAImageView>(R.id.hfRecommendItemImg)
        val titleText = itemView.findViewById<TextView>(R.id.hfRecommendItemTitleTv)
        val subtitleText = itemView.findViewById<TextView>(R.id.hfRecommendItemSubtitleTv)
        val originValueText=itemView.findViewById<SuperTextView>(R.id.hfOriginValueTv)
        val buttonText = itemView.findViewById<TextView>(R.id.hfRecommendItemBtn)
        val joinPeopleText = itemView.findViewById<TextView>(R.id.hfJoinPeople)
        val discountValueText=itemView.findViewById<SuperTextView>(R.id.hfDiscountValueTv)
        val freeTagText = itemView.findViewById<TextView>(R.id.hfRecommendFreeTagTv)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns RecommendHolder.
        val viewHolder = holder as RecommendHolder
        val item = dataList?.get(position) ?: return
        // Every branch sets all eight views, so content from another kind of item does not carry
        // over in a recycled holder. An item of a type no branch matches leaves the views as they
        // were.
        when (item) {
            is MainDataBean.RecommendBean.PayBean -> {
                SvgaLoader.INSTANCE.loadImage(item.icon_img,viewHolder.itemImage,context)
                viewHolder.joinPeopleText.text = "${item.people}"
                viewHolder.originValueText.setSuperText("${item.origin_amount}")
                // Only the original price gets applySpan after setSuperText; the discount value
                // below gets setSuperText alone.
                viewHolder.originValueText.applySpan(viewHolder.originValueText.currentStringBuilder)
                viewHolder.titleText.text = item.name
                viewHolder.subtitleText.text = item.desc
                viewHolder.buttonText.text  = context?.resources?.getString(R.string.home_fragment_check_now)
                viewHolder.freeTagText.visibility = View.GONE
                viewHolder.discountValueText.setSuperText("${item.amount}")
                // The first argument is different in each branch, from 0 here to 5 in the last, so
                // the six bean types reach ProductClickListener with different codes.
                viewHolder.itemView.setOnClickListener(ProductClickListener(0,this,item))
            }
            is MainDataBean.RecommendBean.FreeBean -> {
                SvgaLoader.INSTANCE.loadImage(item.pic,viewHolder.itemImage,context)
                // Shows the id multiplied by 4233; an id of 3 displays 12699.
                viewHolder.joinPeopleText.text = "${item.id*4233}"
                viewHolder.originValueText.text = ""
                viewHolder.buttonText.text  = ""
                // Splits at the full-width colon: "A：B" shows B as title and A as subtitle. With
                // no colon, both views show the whole title. With several colons, the title keeps
                // everything after the first one.
                viewHolder.titleText.text = item.title.substringAfter("：")
                viewHolder.subtitleText.text = item.title.split("：")[0]
                viewHolder.discountValueText.text = ""
                viewHolder.freeTagText.visibility = View.VISIBLE
                viewHolder.itemView.setOnClickListener(ProductClickListener(1,this,item))
            }
            is RecommentBean -> {
                SvgaLoader.INSTANCE.loadImage(item.icon_img,viewHolder.itemImage,context)
                viewHolder.joinPeopleText.text = "${item.people}"
                viewHolder.originValueText.setSuperText("${item.origin_amount}")
                viewHolder.originValueText.applySpan(viewHolder.originValueText.currentStringBuilder)
                viewHolder.titleText.text = item.name
                viewHolder.subtitleText.text = item.desc
                viewHolder.buttonText.text  =  context?.resources?.getString(R.string.home_fragment_check_now)
                viewHolder.freeTagText.visibility = View.GONE
                viewHolder.discountValueText.setSuperText("${item.amount}")
                viewHolder.itemView.setOnClickListener(ProductClickListener(2,this,item))
            }
            is ClassfyBean.PayBean -> {
                SvgaLoader.INSTANCE.loadImage(item.icon_img,viewHolder.itemImage,context)
                viewHolder.joinPeopleText.text = "${item.people}"
                viewHolder.originValueText.setSuperText("${item.origin_amount}")
                viewHolder.originValueText.applySpan(viewHolder.originValueText.currentStringBuilder)
                viewHolder.titleText.text = item.name
                viewHolder.subtitleText.text = item.desc
                viewHolder.buttonText.text  = context?.resources?.getString(R.string.home_fragment_check_now)
                viewHolder.freeTagText.visibility = View.GONE
                viewHolder.discountValueText.setSuperText("${item.amount}")
                viewHolder.itemView.setOnClickListener(ProductClickListener(3,this,item))
            }
            is ClassfyBean.FreeBean -> {
                SvgaLoader.INSTANCE.loadImage(item.pic,viewHolder.itemImage,context)
                viewHolder.joinPeopleText.text = "${item.id*4233}"
                viewHolder.originValueText.text = ""
                viewHolder.buttonText.text  = ""
                viewHolder.titleText.text = item.title.substringAfter("：")
                viewHolder.subtitleText.text = item.title.split("：")[0]
                viewHolder.discountValueText.text = ""
                viewHolder.freeTagText.visibility = View.VISIBLE
                viewHolder.itemView.setOnClickListener(ProductClickListener(4,this,item))
            }
            is XinLangBean.DataBean -> {
                // Bound the same way as the two FreeBean branches; only the click code differs.
                SvgaLoader.INSTANCE.loadImage(item.pic,viewHolder.itemImage,context)
                viewHolder.joinPeopleText.text = "${item.id*4233}"
                viewHolder.originValueText.text = ""
                viewHolder.buttonText.text  = ""
                viewHolder.titleText.text = item.title.substringAfter("：")
                viewHolder.subtitleText.text = item.title.split("：")[0]
                viewHolder.discountValueText.text = ""
                viewHolder.freeTagText.visibility = View.VISIBLE
                viewHolder.itemView.setOnClickListener(ProductClickListener(5,this,item))
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context
        // attachToRoot is false because RecyclerView adds the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_item_recommend, parent, false)
        return RecommendHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList?.size?:0
    }
}
