/*
 * Parses the text answer with Gson and stores the product detail on the activity. It then gives
 * the adapter the intro picture list and ends loading with no more pages. A parse failure takes
 * the same path as a failed request: an error on the pull view under the request's number.
 */
package app.module.code.detail

import app.module.code.callback.RequestCallback
import cn.lannoro.lib_code.activity.IQProductDetailsActivity
import cn.lannoro.lib_code.bean.ProductDetailBean
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_iq_product.*

/** Shows a loaded product on the IQ detail page: its pictures, and the product for the test button. */
class ProductDetailHandler(private val activity: IQProductDetailsActivity) : RequestCallback.Handler {
    override fun onResult(what: Int, body: String) {
        val detail = try {
            Gson().fromJson(body, ProductDetailBean::class.java)
        } catch (e: Exception) {
            return onFailure(what, e)
        }
        activity.productDetail = detail
        activity.adapter.setData(detail?.detail_img?.prod_intro_list)
        activity.pullView.finishLoad(true, false)
    }

    override fun onFailure(what: Int, error: Throwable?) {
        activity.pullView.showError(true, error?.message, what)
    }
}
