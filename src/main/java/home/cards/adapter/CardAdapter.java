/*
 * Binds a list of CardData items to grid card cells, each showing an image, a name and a badge.
 * onCreateViewHolder inflates the cell and records the parent's Context, which onBindViewHolder
 * and loadImage then use for unit conversion and Glide. When a CardConfig is set, binding first
 * applies its background, margins, padding, badge, name and image sizing. It then sets the name,
 * picks Glide options from imageStyle and loads the image. Each bind also passes the cell's views
 * to clickListener and wires a tap on the cell to listener.
 */
package home.cards.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velviria.guide.R;

import app.http.DownloadHelper;
import home.cards.model.CardConfig;
import app.pager.model.CardData;
import home.cards.CardClickListener;


import java.util.List;

public class CardAdapter<T extends CardData> extends RecyclerView.Adapter {

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }

    /**
     * Cards to render; getItemCount treats a null list as empty.
     */
    public List<T> items;

    /**
     * Captured in onCreateViewHolder, so it is set before any bind reads it.
     */
    public Context context;
    /**
     * Called on every bind with the cell's views and data, not when the cell is tapped.
     */
    public CardClickListener clickListener;
    /**
     * Receives the bound data and position when a cell is tapped; when null, taps do nothing.
     */
    public OnItemClickListener listener;
    /**
     * 卡片样式规则配置
     */
    public CardConfig config;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new CardViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_card_pager, parent, false));
    }


    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView badgeView;

        public CardViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.homeFuncName);
            imageView = view.findViewById(R.id.homeFunImg);
            badgeView = view.findViewById(R.id.redPoint);
        }

    }

    /**
     * With null options, the image loads from the card's data without any options applied.
     */
    public void loadImage(RequestOptions requestOptions, CardViewHolder cardViewHolder, T t) {
        if (requestOptions != null) {
            Glide.with(context).load(t.data).apply(requestOptions).into(cardViewHolder.imageView);
        } else {
            Glide.with(context).load(t.data).into(cardViewHolder.imageView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        final T data = items.get(position);
        if (config != null) {
            if (config.backgroundDrawable != null) {
                holder.itemView.setBackground(config.backgroundDrawable);
            } else {
                holder.itemView.setBackgroundColor(config.backgroundColor);
            }
            // The cast requires the cell to be laid out by a GridLayoutManager; params of another
            // type would throw ClassCastException.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // 重新设置间隔
            if (params != null) {
                // A non-zero margin wins over the four side values, so to set the sides
                // individually, margin must be 0.
                if (config.margin != 0) {
                    params.leftMargin = params.rightMargin = params.topMargin = params.bottomMargin = config.margin;
                } else {
                    params.leftMargin = config.marginLeft;
                    params.rightMargin = config.marginRight;
                    params.topMargin = config.marginTop;
                    params.bottomMargin = config.marginBottom;
                }

                // The same rule applies to padding: a non-zero padding applies to all four sides,
                // and 0 falls back to the per-side fields.
                if (config.padding != 0) {
                    holder.itemView.setPadding(config.padding, config.padding, config.padding, config.padding);
                } else {
                    holder.itemView.setPadding(config.paddingLeft, config.paddingTop, config.paddingRight, config.paddingBottom);
                }

                holder.itemView.setLayoutParams(params);
            }

            // Divides the pixel size by density and rounds to the nearest whole unit before
            // setTextSize, which takes scaled units. For example, 30px at density 3 gives 30/3 +
            // 0.5 = 10.5, which is cast to 10.
            holder.badgeView.setTextSize((int) (config.badgeTextSize / context.getResources().getDisplayMetrics().density + 0.5f));
            holder.badgeView.setTextColor(config.badgeTextColor);
            ((GradientDrawable) holder.badgeView.getBackground()).setColor(config.badgeBackgroundColor);

            if (data.badgeText != null && !data.badgeText.isEmpty()) {
                holder.badgeView.setText(data.badgeText);
                holder.badgeView.setVisibility(View.VISIBLE);
                // 如果是一个字
                final ConstraintLayout.LayoutParams badgeParams = (ConstraintLayout.LayoutParams) holder.badgeView.getLayoutParams();
                // A one-character badge becomes a square of badgeTextSize plus 4dp with zero
                // padding, offset left by the image width minus half the square. For example, size
                // 30 with 4dp converting to 12 gives a 42px square and a leftMargin of 150 - 21 =
                // 129 for a 150px-wide image.
                if (holder.badgeView.getText().toString().length() == 1) {
                    holder.badgeView.setPadding(0, 0, 0, 0);
                    badgeParams.height = config.badgeTextSize + DownloadHelper.dpToPx(context, 4);
                    badgeParams.width = config.badgeTextSize + DownloadHelper.dpToPx(context, 4);
                    if (config.imageHeight > 0 && config.imageWidth > 0) {
                        badgeParams.leftMargin = config.imageWidth - (config.badgeTextSize + DownloadHelper.dpToPx(context, 4)) / 2;
                    } else {
                        badgeParams.leftMargin = DownloadHelper.dpToPx(context, 50) - (config.badgeTextSize + DownloadHelper.dpToPx(context, 4)) / 2;
                    }
                } else {
                    // Measuring with 0,0 (unspecified) gives the text's natural width. The left
                    // margin is then image width minus that width plus 6dp. For example, a 150px
                    // image, a 60px badge and 6dp converting to 18 give 108.
                    holder.badgeView.measure(0, 0);
                    int measuredWidth = holder.badgeView.getMeasuredWidth();
                    // Both image dimensions must be positive for the configured width to count;
                    // otherwise the 50dp default is used.
                    int itemWidth = (config.imageHeight > 0 && config.imageWidth > 0) ? config.imageWidth : DownloadHelper.dpToPx(context, 50);
                    badgeParams.leftMargin = itemWidth - measuredWidth + DownloadHelper.dpToPx(context, 6);
                    badgeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    badgeParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                holder.badgeView.setLayoutParams(badgeParams);
            } else {
                // With no badge text, the badge becomes a dotWidth by dotHeight dot, shown only
                // when data.enabled is true.
                final ConstraintLayout.LayoutParams badgeParams = (ConstraintLayout.LayoutParams) holder.badgeView.getLayoutParams();
                badgeParams.height = config.dotHeight;
                badgeParams.width = config.dotWidth;
                if (config.imageHeight > 0 && config.imageWidth > 0) {
                    badgeParams.leftMargin = config.imageWidth - config.dotWidth / 2;
                } else {
                    badgeParams.leftMargin = DownloadHelper.dpToPx(context, 50) - (config.badgeTextSize + DownloadHelper.dpToPx(context, 4)) / 2;
                }

                holder.badgeView.setLayoutParams(badgeParams);

                if (data.enabled) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                }
            }

            holder.nameView.setTextSize((int) (config.nameTextSize / context.getResources().getDisplayMetrics().density + 0.5f));

            // -1 acts as a marker that keeps the layout's own top margin for the name. The params
            // object is edited in place here.
            if (config.nameTopMargin != -1) {
                final ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) holder.nameView.getLayoutParams();
                nameParams.topMargin = config.nameTopMargin;
            }

            holder.nameView.setTextColor(config.nameTextColor);
            ConstraintLayout.LayoutParams layout;
            // The image is sized to imageWidth by imageHeight when both are positive, otherwise to
            // a 50dp square. In both cases it is centred horizontally and pinned to the parent's
            // top.
            if (config.imageHeight > 0 && config.imageWidth > 0) {
                layout = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layout.height = config.imageHeight;
                layout.width = config.imageWidth;
                layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                layout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            } else {
                layout = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layout.height = DownloadHelper.dpToPx(context, 50);
                layout.width = DownloadHelper.dpToPx(context, 50);
                layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                layout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            }

            // The image is pushed down by half the dot height. For example, a dotHeight of 20
            // gives a 10px top margin.
            layout.topMargin = config.dotHeight / 2;
            holder.imageView.setLayoutParams(layout);
        }

        // Only a null name hides the label; an empty string keeps it visible with no text.
        if (data.name == null) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(data.name);
        }
        RequestOptions requestOptions = null;
        // 图片样式：0 与 1 各用一种裁剪选项，其余不设置
        if (config != null && config.imageStyle == 0) {
            requestOptions = RequestOptions.centerCropTransform();
        } else if (config != null && config.imageStyle == 1) {
            RoundedCorners asBitmap = new RoundedCorners(config.imageRadius);

            requestOptions = RequestOptions.bitmapTransform(asBitmap);
        }

        loadImage(requestOptions, holder, data);

        if (clickListener != null) {
            clickListener.onCardClick(holder.badgeView, holder.imageView, holder.nameView, data);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this cell was last bound.
                    listener.onItemClick(data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
