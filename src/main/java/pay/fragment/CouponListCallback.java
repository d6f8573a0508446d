/*
 * Shows the count of usable coupons on the pay page's coupon row once the list arrives.
 */
package pay.fragment;

import java.util.List;

/**
 * Shows on the pay page's coupon row how many of the user's coupons may be used.
 */
public class CouponListCallback implements ResultCallback {
    private final PayFragment fragment;

    public CouponListCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // While pendingCouponId is set, the row keeps its current text. Otherwise, for example,
        // three coupons show 3张可用.
        if (!fragment.isAdded() || fragment.pendingCouponId.length() > 0) return;
        List<?> coupons = (List<?>) result;
        fragment.couponText.setText(coupons == null || coupons.isEmpty() ? "暂无可用优惠券" : coupons.size() + "张可用");
    }
}
