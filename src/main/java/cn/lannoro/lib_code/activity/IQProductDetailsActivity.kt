/*
 * Shows one product's details in a pull-to-refresh list, using the product id passed in the
 * launching intent. Each pull calls loadDetail, and the response goes to ProductDetailHandler
 * through RequestCallback. The test button opens a date dialog built from productDetail, and the
 * order button opens the order list. Both buttons are hidden whenever the pull view reports a
 * state other than 0.
 */
package cn.lannoro.lib_code.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ApiUrls
import app.lib.code.ui.adapter.PayProductAdapter
import app.module.code.callback.RequestCallback
import app.module.code.detail.ProductDetailHandler
import cn.lannoro.lib_code.bean.ProductDetailBean
import cn.lannoro.lib_code.dialog.IQDateDialog
import cn.lannoro.lib_public.base.activity.TingZhiActionBarActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.velviria.lib_code.R
import util.ext.onClick
import kotlinx.android.synthetic.main.activity_iq_product.*

class IQProductDetailsActivity : TingZhiActionBarActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?, ID: String?) {
            val intent = Intent(context, IQProductDetailsActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("ID", ID)
            }
            context?.startActivity(intent)
        }

        /**
         * Sends a GET with product_id, using an empty string for a null id, and an empty channel.
         * REQUEST_FAILED_READ_CACHE falls back to the cached response when the network request
         * fails.
         */
        private fun loadDetail(activity: IQProductDetailsActivity, ID: String?) {
            OkGo.get<String>(ApiUrls.tzxlDetailUrl)
                .params("product_id", ID ?: "")
                .params("channel", "")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheTime(2)
                .execute(RequestCallback(ProductDetailHandler(activity), 1))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_iq_product

    // The test button does nothing while this is null or its product_id is null or empty.
    var productDetail: ProductDetailBean? = null

    override fun initListeners() {
        setTitleText(getString(R.string.iq_test_product_details_title))
        pullView.setOnViewStatusChangeListener { _, state ->
            // the buttons are only shown in state 0
            val visibility = if (state != 0) View.GONE else View.VISIBLE
            btnTest.visibility = visibility
            btnOrder.visibility = visibility
        }

        btnOrder.onClick {
            val intent = Intent(this, OrderListActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }

        pullView.swipeRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // adapter is lateinit, so reading it before this line throws.
        adapter = PayProductAdapter()
        pullView.bindAdapter(adapter)
        val reqID = intent.getStringExtra("ID")
        // Every pull reloads with the same id, read once from the intent above.
        pullView.setPullListener { v, data ->
            loadDetail(this@IQProductDetailsActivity, reqID)
        }
        btnTest.onClick {
            if (productDetail?.product_id.isNullOrEmpty()) return@onClick
            // The dialog is built once and reused. It keeps the productDetail from the first tap
            // even if a later pull loads new details.
            if (dateDialog == null)
                dateDialog = IQDateDialog(productDetail!!)
            dateDialog!!.show(supportFragmentManager, "")
        }
    }

    override fun initData() {
        pullView.autoRefresh()
    }

    lateinit var adapter: PayProductAdapter

    var dateDialog: IQDateDialog? = null

}
