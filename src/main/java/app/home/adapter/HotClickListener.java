/*
 * Opens PsychologyDetailActivity for the tapped hot item and passes its product id and name inside
 * a nested Bundle. The item is looked up in the adapter's current hotItems at click time, using
 * the position captured at bind time.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lannoro.lib_code.activity.PsychologyDetailActivity;
import cn.lannoro.lib_code.bean.MainDataBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HotClickListener implements View.OnClickListener {

    public final HotAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The extras go in a Bundle stored under "intentValueKey", so the receiving screen must
        // read that bundle rather than top-level extras.
        Bundle bundle = new Bundle();
        List<? extends MainDataBean.HotBean> list = this.adapter.hotItems;
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        bundle.putString("productId", list.get(this.position).getProduct_id());
        List<? extends MainDataBean.HotBean> list2 = this.adapter.hotItems;
        if (list2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        bundle.putString("intentTitle", list2.get(this.position).getName());
        Context context = this.adapter.context;
        Intent intent = new Intent(context, PsychologyDetailActivity.class);
        // SINGLE_TOP reuses the detail screen if it is already on top of the task and delivers
        // this intent to it instead of stacking a copy. setFlags replaces any earlier flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intentValueKey", bundle);
        // Without a context the intent is built but nothing starts.
        if (context != null) {
            context.startActivity(intent);
        }
    }

    public HotClickListener(HotAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
