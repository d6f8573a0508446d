/*
 * Shows the device's orders in a pull-to-refresh list. initView attaches a vertical list with a
 * new OrderAdapter, and initData sends a GET request for the orders of this device's id. The
 * refresh listener calls initData again, so each pull repeats the same request. The parsed list
 * goes to a UserOrderCallback wrapping a ResponseHandler built on this activity.
 */
package cn.lannoro.lib_code.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lzy.okgo.request.GetRequest;
import com.velviria.lib_code.R;

import java.util.ArrayList;

import cn.lannoro.lib_code.bean.UserOrderBean;

import app.config.ApiUrls;
import app.home.adapter.OrderAdapter;
import app.main.App;
import app.network.UserOrderCallback;
import app.paging.ResponseHandler;
import app.seltevo.util.DeviceUtils;
import cn.lannoro.lib_public.base.activity.BaseActivity;

/**
 * 我的订单: the reports bought on this device; pull to load them again.
 */
public final class OrderListActivity extends BaseActivity {

    /**
     * Created in initView, which replaces any earlier adapter with a new empty one.
     */
    public OrderAdapter orderAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.order_list_activity;
    }

    @Override
    public void checkToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText(getString(R.string.orderlist_activity_title));
    }

    @Override
    public void initView() {
        orderAdapter = new OrderAdapter();
        // findCachedView returns a plain View, so the cast depends on the layout's orderList being
        // a RecyclerView.
        RecyclerView list = (RecyclerView) findCachedView(R.id.orderList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(orderAdapter);
    }

    @Override
    public void initListener() {
        ((SwipeRefreshLayout) findCachedView(R.id.orderRefresh)).setOnRefreshListener(this::initData);
    }

    @Override
    public void initData() {
        // The only parameter is the device id, so the result depends on the device and not on any
        // signed-in account.
        new GetRequest<ArrayList<UserOrderBean>>(ApiUrls.ordersListUrl)
                .params("mmc_devicesn", DeviceUtils.getDeviceId(App.getInstance()))
                .execute(new UserOrderCallback(new ResponseHandler(this)));
    }
}
