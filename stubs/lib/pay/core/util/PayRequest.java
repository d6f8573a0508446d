// Stand-in for the pay SDK's channel request (not to be had; billing is not rebuilt): the ways to
// pay are Alipay and WeChat, handed back on the main thread as a ResultModel of PayChannelModel.
package lib.pay.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

import java.util.ArrayList;
import java.util.List;

import pay.fragment.ResultCallback;

public class PayRequest {
    public static void requestChannelList(Context context, String tag, String appId, final ResultCallback callback) {
        List<PayChannelModel> channels = new ArrayList<>();
        channels.add(channel("alipay", "支付宝支付", "alipay_app"));
        channels.add(channel("wechat", "微信支付", "wechat_app"));
        final ResultModel<PayChannelModel> result = new ResultModel<>();
        result.setList(channels);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    private static PayChannelModel channel(String id, String name, String mark) {
        PayChannelModel model = new PayChannelModel();
        model.id = id;
        model.name = name;
        model.mark = mark;
        return model;
    }
}
