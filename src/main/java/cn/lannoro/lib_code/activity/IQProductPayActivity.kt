/*
 * Shows the pay page for one order: it reads the order id from the launching intent and loads that
 * order's pay info through PayPresenter. The prices go into an inflated header, which sits above a
 * list of page images. The presenter is attached before super.onCreate runs, and the activity
 * receives its results through the PayView callbacks. The unlock button and the header both open
 * OrderPayDialog, which needs payInfo to be loaded first. On success it logs a stat event, opens a
 * result web page built from the order and product ids, and closes itself.
 */
package cn.lannoro.lib_code.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.lib.code.callback.OrderPayCallback
import app.lib.code.mvp.view.PayView
import app.lib.code.ui.adapter.PayProductAdapter
import app.main.App
import app.lib.common.config.AppConfig

import util.ext.onClick
import util.ext.toast

import cn.lannoro.lib_code.bean.CommitOrderResult
import cn.lannoro.lib_code.bean.PayInfoBean
import cn.lannoro.lib_code.bean.PayOrderV3
import cn.lannoro.lib_code.dialog.OrderPayDialog
import cn.lannoro.lib_code.mvp.presenter.PayPresenter
import cn.lannoro.lib_public.base.activity.TingZhiActionBarActivity
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity

import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.PayPointModel
import com.talvavan.pay.singlepay.MMCV3Pay
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_iq_product_pay.*
import kotlinx.android.synthetic.main.header_iq_test_product_pay.view.*

import f.l.f.a.session.LoginSession

import lib.common.util.StatHelper

import oms.mmc.web.WebIntentParams

import java.util.Calendar

class IQProductPayActivity : TingZhiActionBarActivity(), PayView {

    /**
     * Created lazily; its first access is the attachView call in onCreate.
     */
    val payPresenter: PayPresenter by lazy { PayPresenter() }
    /**
     * Read from the "OrderId" extra; when the extra is absent it stays null, and the pull listener
     * then requests pay info with an empty string.
     */
    var orderId: String? = null
    /**
     * Set from the loaded pay info, falling back to an empty string; it fills the product_id
     * placeholder of the result URL.
     */
    private var productId: String? = null
    /**
     * Must be non-null before showOrderPayDialog runs, since that method reads it with !!.
     */
    var payInfo: PayInfoBean? = null
    private lateinit var headerView: View
    private lateinit var adapter: PayProductAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        payPresenter.attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_iq_product_pay
    }

    override fun onTitleViewReady(tvTitle: TextView) {
        tvTitle.setText(R.string.iq_test_pay_title)
    }

    override fun initListeners() {
        //获取订单号
        orderId = intent.getStringExtra("OrderId")


        //设置多状态View切换监听
        pullView.setOnViewStatusChangeListener { status, showType ->
            if (showType != 0) {
                // Any non-zero showType hides the unlock button; only showType 0 shows it.
                btnUnLock.visibility = View.GONE
            } else {
                btnUnLock.visibility = View.VISIBLE

            }

        }
        pullView.swipeRecyclerView.layoutManager = LinearLayoutManager(this)

        // Passing the recycler as parent with attachToRoot false gives the header list layout
        // params without attaching it here.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_iq_test_product_pay, pullView.swipeRecyclerView, false)
        //添加头部View并通知适配器插入
        val swipeRecyclerView = pullView.swipeRecyclerView
        // The header goes into the recycler's header list and, if a wrapper already exists, into
        // the wrapper's map too.
        swipeRecyclerView.headerViewList.add(headerView)
        val adapterWrapper = swipeRecyclerView.adapterWrapper
        if (adapterWrapper != null) {
            // Keys are headerItemCount + 100000, so with no headers the key is 100000; the
            // notified position is headerItemCount - 1, read after the put.
            adapterWrapper.headerViews.put(adapterWrapper.headerItemCount + 100000, headerView)
            adapterWrapper.notifyItemInserted(adapterWrapper.headerItemCount - 1)
        }

        adapter = PayProductAdapter()

        pullView.bindAdapter(adapter, null, true)
        // Every pull reloads the same order's pay info; isRefresh and page are not used.
        pullView.setPullListener { isRefresh, page ->
            payPresenter.getOrderPayInfo(orderId ?: "")
        }

        // Tapping the header acts as a tap on the unlock button.
        headerView.onClick {
            btnUnLock.callOnClick()
        }
        btnUnLock.onClick {
            showOrderPayDialog()
        }

    }

    private fun showOrderPayDialog() {
        val fragment = OrderPayDialog(payInfo!!, OrderPayCallback(this))
        fragment.show(supportFragmentManager, javaClass.simpleName)
    }

    override fun initData() {
        // onPayInfoLoaded later switches to content, and showError switches to the error view.
        pullView.showLoading()
    }

    override fun onResume() {
        super.onResume()
        // Asks the pay singleton to check pay status each time the activity resumes.
        MMCV3Pay.InstanceHolder.instance.checkPayStatus()
    }

    override fun onOrderCommitted(order: CommitOrderResult) {

    }

    override fun onPayInfoLoaded(bean: PayInfoBean) {
        payInfo = bean
        productId = bean.product_relate_bigdata.product_id ?: ""
        pullView.showContent()
        //设置原价
        headerView.tvOriginalPrice.text = String.format(getString(R.string.iq_test_pay_price_original), bean.origin_amount)
        headerView.tvSalePrice.text = String.format(getString(R.string.iq_test_pay_price_sale), bean.amount)
        adapter.setData(bean.site_position.detail_img.pay_page_img)

    }

    override fun showPayOrder(order: PayOrderV3) {

    }

    override fun onPaySuccess(noThing: String?) {
        toast("支付成功")
        // The array holds one key, so only the single-key branch below runs, and nothing runs when
        // stats are disabled.
        val keys = arrayOf("v120_faxian_seltevo_goumai_ok")
        val context = App.getInstance()
        if (!StatHelper.disabled) {
            if (keys.size == 1) {
                MobclickAgent.onEvent(context, keys[0])
                StatHelper.log("统计", keys[0])
            }
            if (keys.size == 2) {
                StatHelper.log("统计", keys[0] + "," + keys[1])
                MobclickAgent.onEvent(context, keys[0], keys[1])
            }
        }

        var url = ""
        //支付成功跳转结果页
        if (AppConfig.isDebug) { //测试环境用测试地址
            url = "http://sandbox.service.example/result?order_id=%s&product_id=%s"
        } else { //其他情况用正式地址
            url = "https://www.service.example/result?order_id=%s&product_id=%s"
        }
        if (LoginSession.getInstance().isLoggedIn()) {
            // Appended before formatting, so order_id and product_id are still filled by
            // String.format below; the timestamp is in seconds, e.g. 12345678 ms gives 12345.
            url += "&token=${LoginSession.getInstance().getAccessToken()}&timestamp=${Calendar.getInstance().timeInMillis / 1000}"
        }
        // noThing fills order_id and productId fills product_id.
        url = String.format(url, noThing, productId)
        val title = getString(R.string.psyresult_activity_toolbar_title)

        val intentParams = WebIntentParams()
        intentParams.mChannel = AppConfig.channel
        intentParams.isgm = AppConfig.isGm
        intentParams.mAppSpell = "YOUR_APP_SPELL"
        intentParams.mUrl = url
        intentParams.mProductId = AppConfig.productId
        intentParams.mTitle = title
        SeltevoWebBrowerActivity.launch(this, intentParams)

        // Finishing after the launch keeps this pay page out of the back stack.
        finish()
    }

    override fun onPayPointSelected(model: PayPointModel?, order: PayOrderV3, pointParams: PayParams, type: MMCV3Pay.PayWay) {
    }

    override fun showError(error: String, errorCode: Int) {
        // Passes the message and code to pullView's error state, and that state change also hides
        // the unlock button.
        pullView.showError(true, error, errorCode)
    }

    override fun onPayCancelled() {
        // Logs the same way as onPaySuccess but with the cancel key; the page itself is left as it
        // is.
        val keys = arrayOf("v120_faxian_seltevo_goumai_cancle")
        val context = App.getInstance()
        if (!StatHelper.disabled) {
            if (keys.size == 1) {
                MobclickAgent.onEvent(context, keys[0])
                StatHelper.log("统计", keys[0])
            }
            if (keys.size == 2) {
                StatHelper.log("统计", keys[0] + "," + keys[1])
                MobclickAgent.onEvent(context, keys[0], keys[1])
            }
        }
    }

    override fun showToast(message: String?) {
        toast(message)
    }

}
