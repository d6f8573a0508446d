/*
 * A footer view that inflates its layout and shows a status line for each load-more callback. The
 * container drives it through the LoadMoreUIHandler methods, and each method sets the text and,
 * except on error, the visibility.
 */
package oms.mmc.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oms.mmc.R;

public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    public TextView mTextView;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_load_more_default_footer, this);
        mTextView = (TextView) findViewById(R.id.oms_mmc_load_more_default_footer_text_view);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mTextView.setText("正在加载中...");

    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean emptyResult, boolean hasMoreData) {
        // More data pending hides the footer; otherwise it shows "no data" for an empty result or
        // "no more data" after results.
        if (!hasMoreData) {
            setVisibility(VISIBLE);
            mTextView.setText(emptyResult ? "没有数据" : "没有更多数据了!");
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mTextView.setText("点击加载更多数据");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Visibility is left as it was, so the error text shows only if the footer is already
        // visible.
        mTextView.setText("加载失败，点击重新加载");
    }

}
