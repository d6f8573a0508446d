package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannoro.lib_code.bean.MainDataBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velviria.lib_code.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HotAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<? extends MainDataBean.HotBean> hotItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HotViewHolder hotViewHolder = (HotViewHolder) viewHolder;
        if (hotViewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }

        if (this.context != null) {
            RequestManager requestManager = Glide.with(this.context);
            List<? extends MainDataBean.HotBean> list = this.hotItems;
            if (list == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            requestManager.load(list.get(i).getIcon_img()).into(hotViewHolder.imageView);
        }

        TextView hotItemTitle = hotViewHolder.titleView;
        Intrinsics.checkNotNullExpressionValue((Object) hotItemTitle, "holder.hotItemTitle");
        List<? extends MainDataBean.HotBean> list2 = this.hotItems;
        if (list2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        hotItemTitle.setText(list2.get(i).getName());
        TextView hotItemSubtitle = hotViewHolder.subtitleView;
        Intrinsics.checkNotNullExpressionValue((Object) hotItemSubtitle, "holder.hotItemSubtitle");
        StringBuilder stringBuilder = new StringBuilder();
        List<? extends MainDataBean.HotBean> list3 = this.hotItems;
        if (list3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        hotItemSubtitle.setText(stringBuilder.append(list3.get(i).getPeople()).append("").toString());
        hotViewHolder.itemView.setOnClickListener(new HotClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        this.context = viewGroup.getContext();
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item_hot, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue((Object) inflate, "LayoutInflater.from(pare…_item_hot, parent, false)");
        return new HotViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        if (this.hotItems == null) {
            return 0;
        }
        List<? extends MainDataBean.HotBean> list = this.hotItems;
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return list.size();
    }

    public static final class HotViewHolder extends RecyclerView.ViewHolder {
        public final TextView subtitleView;
        public final TextView titleView;
        public final ImageView imageView;

        public HotViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "view");
                throw null;
            }
            ImageView hotItemImg = view.findViewById(R.id.hotItemImg);
            this.imageView = hotItemImg;
            View findViewById = view.findViewById(R.id.hotItemTitle);
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.hotItemSubtitle);
            this.subtitleView = (TextView) findViewById2;
        }
    }
}
