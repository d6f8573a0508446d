package app.network;

import app.paging.ResponseHandler;

import com.talvavan.pay.singlepay.MMCV3Pay;

import f.k.a.d.f_2;
import f.k.a.i.a;

import org.json.JSONObject;

public final class PayCallback extends f_2 {

    public final ResponseHandler listener;
    public final MMCV3Pay.PayWay payWay;

    public PayCallback(ResponseHandler listener, MMCV3Pay.PayWay payWay) {
        this.listener = listener;
        this.payWay = payWay;
    }

    @Override
    public void a(a<String> response) {
        super.a(response);
        listener.handlePayResult(false, response, payWay);
    }

    @Override
    public void b(a<String> response) {
        boolean payFailed = true;
        String body = response != null ? response.a : null;
        if (null == body) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.a);
            int code = json.optInt("code", -1);
            if (code == 20000) {
                payFailed = false;
            }
            this.listener.handlePayResult(payFailed, response, this.payWay);
        } catch (Throwable localThrowable) {
            throw PayCallback.<RuntimeException>rethrow(localThrowable);
        }
    }

    // Rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
