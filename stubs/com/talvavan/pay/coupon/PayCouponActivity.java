// Stand-in for the pay SDK's coupon picker (not to be had; billing is not rebuilt): lists the
// coupons the pay service holds for the user, each with the price after it, and hands the picked
// one back (KEY_COUPON_ID, KEY_COUPON_CODE, KEY_COUPON_TITLE, KEY_PRICE, KEY_MODEL as JSON).
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.List;

import app.pay.request.PayRequestFactory;

/**
 * Fetches the coupons of the user named in the intent's pay parameters (the lingji user id when
 * set, else the user id) and lists each with the price after it. A tap returns that coupon's
 * fields, new price and JSON, then finishes.
 */
public class PayCouponActivity extends Activity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择优惠券");
        ListView list = new ListView(this);
        setContentView(list);
        PayParams params = (PayParams) getIntent().getSerializableExtra("com_velviria_pay_intent_params");
        float price = getIntent().getFloatExtra("KEY_PRICE", 0);
        String currency = getIntent().getStringExtra("KEY_CURRENCY");
        String userId = !TextUtils.isEmpty(params.getLingjiUserId()) ? params.getLingjiUserId() : params.getUserId();
        PayRequestFactory.fetchCoupons(this, "PayCouponActivity", userId, params.getCouponAppId(), params.getCouponRule(),
                params.getCouponExtend(), params.getCouponExtend2(), result -> {
                    List<CouponModel> coupons = result == null ? new ArrayList<>() : (List<CouponModel>) result;
                    List<String> rows = new ArrayList<>();
                    for (CouponModel coupon : coupons) {
                        rows.add(coupon.getName() + "  券后" + currency + coupon.apply(price));
                    }
                    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                    list.setOnItemClickListener((parent, view, position, id) -> {
                        CouponModel coupon = coupons.get(position);
                        setResult(RESULT_OK, new Intent()
                                .putExtra("KEY_COUPON_ID", coupon.getId())
                                .putExtra("KEY_COUPON_CODE", coupon.getCode())
                                .putExtra("KEY_COUPON_TITLE", coupon.getName())
                                .putExtra("KEY_PRICE", coupon.apply(price))
                                .putExtra("KEY_MODEL", new Gson().toJson(coupon)));
                        finish();
                    });
                });
    }
}
