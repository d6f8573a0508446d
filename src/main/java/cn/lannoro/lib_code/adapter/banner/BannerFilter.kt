/*
 * Rejects no ad: invoke returns false for every AdData passed in.
 */
package cn.lannoro.lib_code.adapter.banner

import cn.lannoro.lib_public.bean.AdBean

object BannerFilter : (AdBean.AdData) -> Boolean {

    override fun invoke(ad: AdBean.AdData): Boolean {
        return false
    }
}
