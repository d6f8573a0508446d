package home.cards.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows a fixed list of prebuilt RecyclerViews as ViewPager pages. instantiateItem adds the page
 * at a position to the container and returns that same view as its key, so isViewFromObject
 * compares by identity and destroyItem removes the view it was handed.
 */
public class PagerPageAdapter extends androidx.viewpager.widget.PagerAdapter {
    public List<RecyclerView> pages;

    public PagerPageAdapter(List<RecyclerView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
