package app.pay.sdk.http;

import com.lzy.okgo.callback.JsonCallback;

/**
 * The answer to an order's status query, parsed as the type argument.
 */
public abstract class OrderStatusCallback<T> extends JsonCallback<T> {
}
