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
    public Object getItem(int i) {
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (viewGroup == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_good, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue((Object) inflate, "LayoutInflater.from(pare…r_item_good,parent,false)");
        return inflate;
    }
}
