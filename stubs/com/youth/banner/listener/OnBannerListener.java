// Stand-in for youth banner 1.x (not served): see com.youth.banner.Banner.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
