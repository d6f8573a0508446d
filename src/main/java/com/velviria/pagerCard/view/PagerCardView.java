/*
 * A vertical layout holding a SelfViewPagerView and, 6dp below it, a centred row of dot
 * indicators. createPage builds one grid RecyclerView page around a CardAdapter, and
 * createIndicator adds one dot to the row. The caller must store these in pageList and indicators
 * and give the pages to the pager's adapter. updateIndicator recolours the dots for a pager
 * position, mapping the loop's end copies back to real pages.
 */
package com.velviria.pagerCard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.guide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.http.DownloadHelper;
import app.pager.model.CardData;
import home.cards.CardClickListener;
import home.cards.ItemDividerDecoration;
import home.cards.adapter.CardAdapter;
import home.cards.model.CardConfig;

/**
 * Pages of cards (rows of columns each) in a pager, with a row of page indicators under it. The
 * pages, indicators and listeners are filled in by the screen that shows it; with isLoop the
 * first and last pages stand again at the ends, and a timer turns the pages.
 */
public class PagerCardView extends LinearLayout {

    /** What a screen hears of the cards: page changes and taps (the card, its index, its page). */
    public interface OnPagerCardListener<T> {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onItemClick(T data, int index, int page);
    }

    /**
     * The timer runs its tasks on its own daemon thread, so it does not keep the process alive;
     * work from it that touches views must be posted through handler to the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Timer timer = new Timer("pager-card", true);
    /** The looping pager's auto-scroll task on the timer, while one is scheduled. */
    public java.util.TimerTask autoScrollTask;
    public final SelfViewPagerView viewPager;
    public final LinearLayout indicatorBox;
    public List<RecyclerView> pageList = new ArrayList<>();
    public List<View> indicators = new ArrayList<>();
    /**
     * Raw type, so onItemClick takes any card data without a cast.
     */
    public OnPagerCardListener pageChangeListener;
    public CardClickListener cardClickListener;
    public final CardConfig config = new CardConfig();
    /**
     * Read only when a page is created, so changing it later leaves existing pages as they were.
     */
    public int columns = 4;
    public int itemHeight;
    /**
     * The last index updateIndicator marked, already clamped into the indicators' range.
     */
    public int currentIndicator;
    public int indicatorColor = Color.parseColor("#DDDDDD");
    public int indicatorSelectedColor = Color.parseColor("#FF6A4D");
    public boolean showIndicator = true;
    /**
     * With isLoop and more than one page, the pager holds one copy page at each end, so with n
     * pages its positions run from 0 to n + 1.
     */
    public boolean isLoop;
    public boolean isScrolling;
    public int interval = 3000;

    public PagerCardView(Context context) {
        this(context, null);
    }

    public PagerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = DownloadHelper.dpToPx(context, 80);
        viewPager = new SelfViewPagerView(context);
        // A generated id lets the pager's state be saved and restored with the view hierarchy,
        // which skips views that have no id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicatorBox = new LinearLayout(context);
        indicatorBox.setGravity(Gravity.CENTER);
        LayoutParams boxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        boxParams.topMargin = DownloadHelper.dpToPx(context, 6);
        addView(indicatorBox, boxParams);
    }

    public void setPagerChangeListener(CardClickListener listener) {
        cardClickListener = listener;
    }

    /** A new page indicator, added to the indicator row. */
    public View createIndicator() {
        View dot = new View(getContext());
        int size = DownloadHelper.dpToPx(getContext(), 6);
        LayoutParams params = new LayoutParams(size, size);
        // Half the dot's size on each side leaves a full dot's width between neighbours: a 6dp dot
        // gets 3dp of margin on each side.
        params.leftMargin = params.rightMargin = size / 2;
        dot.setBackgroundResource(R.drawable.indicator_bg);
        ((GradientDrawable) dot.getBackground().mutate()).setColor(indicatorColor);
        indicatorBox.addView(dot, params);
        return dot;
    }

    /** A page of the given cards, columns to a row. */
    public RecyclerView createPage(final List<CardData> cards) {
        // The page number is captured now from pageList.size(), so each page must be appended to
        // pageList before the next is created; the click callback reports this number.
        final int page = pageList.size();
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        recyclerView.addItemDecoration(new ItemDividerDecoration(0, Color.TRANSPARENT, GridLayoutManager.VERTICAL));
        CardAdapter<CardData> adapter = new CardAdapter<>();
        adapter.items = cards;
        adapter.config = config;
        // Copied when the page is made, so a listener set later through setPagerChangeListener
        // reaches only pages created afterwards.
        adapter.clickListener = cardClickListener;
        adapter.listener = new CardAdapter.OnItemClickListener<CardData>() {
            @Override
            public void onItemClick(CardData data, int position) {
                // Read at click time, so pageChangeListener may be set before or after the page is
                // built.
                if (pageChangeListener != null) {
                    pageChangeListener.onItemClick(data, position, page);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** Marks the indicator of the page at this pager position, the loop's copies counted as their pages. */
    public void updateIndicator(int position, float positionOffset, int positionOffsetPixels) {
        // With no indicators there is nothing to mark, and currentIndicator keeps its old value.
        if (indicators.isEmpty()) {
            return;
        }
        int index = position;
        if (isLoop && pageList.size() > 1) {
            // With 3 looping pages the positions run 0 to 4: position 0, the copy of the last
            // page, marks dot 2; position 4, the copy of the first, marks dot 0; positions 1 to 3
            // mark dots 0 to 2.
            index = position == 0 ? indicators.size() - 1 : position > indicators.size() ? 0 : position - 1;
        }
        // The clamp keeps any position in range: a non-looping position 5 with 3 dots marks dot 2,
        // and a negative index marks dot 0.
        index = Math.max(0, Math.min(index, indicators.size() - 1));
        for (int i = 0; i < indicators.size(); i++) {
            ((GradientDrawable) indicators.get(i).getBackground().mutate()).setColor(i == index ? indicatorSelectedColor : indicatorColor);
        }
        currentIndicator = index;
    }
}
