/*
 * Binds each ad's picture into a ConvenientBanner page. createView makes one cropping ImageView
 * per page, and bind loads the item's img_url into it with Glide and sets a BannerClickListener
 * made from this adapter and the item.
 */
package cn.lannoro.lib_code.adapter.banner

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.lannoro.lib_public.bean.AdBean
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bumptech.glide.Glide
import util.ext.onClick

/** The discover banner's pages: each material's picture, which opens its link; [filter] keeps some from opening. */
class SelteVoBannerAdapter(val filter: (AdBean.AdData) -> Boolean = BannerFilter) : ConvenientBanner.PageAdapter<AdBean.AdData> {
    override fun createView(context: Context): View = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    override fun bind(view: View, item: AdBean.AdData) {
        // The cast holds because createView only ever makes ImageViews.
        Glide.with(view).load(item.img_url).into(view as ImageView)
        // Each bind sets a new listener, so a reused page answers for the item it now shows.
        view.onClick(BannerClickListener(this, item))
    }
}
