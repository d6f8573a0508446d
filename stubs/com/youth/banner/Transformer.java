// Stand-in for youth banner 1.x's page animations (not served): see com.youth.banner.Banner.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /** The page leaving to the left shrinks and fades behind the one coming in. */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= 0 || position > 1) {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = 0.75f + 0.25f * (1 - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
