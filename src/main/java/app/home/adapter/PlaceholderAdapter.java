/*
 * An AdapterView adapter that reports no rows, so a list bound to it stays empty.
 */
package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velviria.lib_code.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 占位Adapter
 */
public final class PlaceholderAdapter extends BaseAdapter {
    @Override
    public Object getItem(int position) {
        // Any call throws a NullPointerException.
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // With zero rows an AdapterView asks for no items or views, so getItem and getView are not
        // called in normal use.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (viewGroup == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Inflates a new order row on each call without reusing the passed-in view. A null parent
        // throws first.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_good, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…r_item_good,parent,false)");
        return inflate;
    }
}
