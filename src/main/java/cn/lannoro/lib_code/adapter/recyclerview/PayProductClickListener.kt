/*
 * Routes a tap on a paid product to a detail screen; the psychology screen receives the product id
 * and name as extras.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.lannoro.lib_code.activity.IQProductDetailsActivity
import cn.lannoro.lib_code.activity.PsychologyDetailActivity
import cn.lannoro.lib_code.bean.ProductPayBean

/**
 * 付费产品点击，跳转到详情页面
 *
 */
class PayProductClickListener(
    private val product: ProductPayBean
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Special products open the IQ details screen by id, except "qing_shang_neng_li", which
        // takes the same path as non-special products.
        if (product.is_special_product == "1" && "qing_shang_neng_li" != product.product_id) {
            IQProductDetailsActivity.start(view.context, product.product_id)
        } else {
            val bundle = Bundle()
            bundle.putString("productId", product.product_id)
            bundle.putString("intentTitle", product.name)
            val context = view.context
            val intent = Intent(context, PsychologyDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("intentValueKey", bundle)
            context?.startActivity(intent)
        }
    }
}
